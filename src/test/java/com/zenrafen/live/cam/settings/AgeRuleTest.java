package com.zenrafen.live.cam.settings;

import com.zenrafen.live.cam.module.settings.activity.EditProfileActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 18+ check of the profile: adult from the 18th birthday on, whatever leap days lie between
 * (a birthday after February in a leap year falls one day later in the year's count of days). */
public class AgeRuleTest {

    private static boolean adult(LocalDate birthday) {
        return EditProfileActivity.isAdult(birthday.toString());
    }

    @Test
    public void adultFromTheEighteenthBirthday() {
        LocalDate today = LocalDate.now();
        assertTrue(adult(today.minusYears(18)));
        assertFalse(adult(today.minusYears(18).plusDays(1)));
        assertTrue(adult(today.minusYears(18).minusDays(1)));
        assertTrue(adult(today.minusYears(40)));
        assertFalse(adult(today.minusYears(17)));
    }
}
