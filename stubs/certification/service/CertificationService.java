package certification.service;

import android.content.Context;

/**
 * Stand-in for the real-name certification service, a sign-in service that can't be had here. Its
 * plain rule: a non-empty name with an 18-character id number is accepted, and kept on the device.
 */
public class CertificationService {
    private static final String PREFS = "certification_stand_in";

    public static boolean isCertified(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("certified", false);
    }

    public static boolean certify(Context context, String name, String idNumber) {
        boolean accepted = !name.trim().isEmpty() && idNumber.trim().length() == 18;
        if (accepted) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("certified", true).apply();
        }
        return accepted;
    }
}
