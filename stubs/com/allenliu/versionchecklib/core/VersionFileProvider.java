/*
 * Stand-in for AllenVersionChecker's file provider (com.allenliu.versionchecklib.core): shares the
 * downloaded package with the installer, under authority <package>.versionProvider
 * (paths in res/xml/versionchecklib_paths.xml).
 */
package com.allenliu.versionchecklib.core;

import android.support.v4.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
