/*
 * Checks that starting the app ends on the main screen with its tab content container present.
 */
package com.rennetia.app;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartUpTest extends AppHost {

    @Test
    public void splashLeadsToMainActivityWithHomeTab() {
        MainActivity main = start();
        assertNotNull(main.findViewById(R.id.false_tab_content));
    }
}
