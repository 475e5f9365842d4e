/*
 * Contract for reading license details of type T, checking and registering licenses.
 */
package com.symelio.twutil.utils.license;

public interface TWLicenseUtil<T> {

    T readLicenseInfo();

    boolean checkLicense();

    boolean regLicense(String regFilePath);
}
