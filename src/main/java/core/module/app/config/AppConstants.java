/*
 * Exposes the privacy policy page address, taken from ApiUrls' page addresses.
 */
package core.module.app.config;

import core.lib.app.network.ApiUrls;

public class AppConstants {

    public interface Url {
        String PRIVACY_POLICY = ApiUrls.TutorialUrls.PRIVACY_POLICY;
    }
}
