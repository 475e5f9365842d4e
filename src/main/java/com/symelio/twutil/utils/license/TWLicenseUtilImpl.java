/*
 * Returns fixed answers: readLicenseInfo gives null, while checkLicense and regLicense give false
 * for any path.
 */
package com.symelio.twutil.utils.license;

import com.symelio.twutil.utils.bo.LicenseInfor;

public class TWLicenseUtilImpl implements TWLicenseUtil<LicenseInfor> {
    @Override
    public LicenseInfor readLicenseInfo() {
        return null;
    }

    @Override
    public boolean checkLicense() {
        return false;
    }

    @Override
    public boolean regLicense(String licensePath) {
        return false;
    }
}
