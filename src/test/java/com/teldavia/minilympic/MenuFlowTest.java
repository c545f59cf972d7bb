package com.teldavia.minilympic;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFlowTest {
    private Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
    }

    @Test
    public void logoThenIntroThenTouchOpensTheMainMenu() {
        m_Device = new Device();
        m_Device.Wait(2000);
        assertTrue(m_Device.Screen() instanceof IntroThread);
        m_Device.Tap(240, 290);
        m_Device.Wait(3000);
        assertTrue(m_Device.Screen() instanceof MainMenu);
    }
}
