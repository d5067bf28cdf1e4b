/*
 * Single-method contract the splash screen calls to compare its installed version against the
 * server's.
 */
package belrilio.info.ebazzar.SplashScreenPages;

public interface SplashPresenter {
    void checkversion(String version);
}
