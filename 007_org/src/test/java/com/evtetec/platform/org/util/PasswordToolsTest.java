package com.evtetec.platform.org.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordToolsTest {

    /** Every generated password mixes the four kinds and never uses the look-alikes I, O, l, o, 0, 1. */
    @Test
    void passwordHasEveryKindAndNoLookAlikes() {
        String pwd = PasswordTools.getPasswordString(12);
        assertEquals(12, pwd.length());
        assertTrue(pwd.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[2-9])(?=.*[!@#$%^&*])[^IOlo01]+"), pwd);
    }
}
