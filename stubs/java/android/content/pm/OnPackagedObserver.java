// Stand-in for the TV box firmware's OnPackagedObserver: told the outcome of a silent install or removal.
package android.content.pm;

public interface OnPackagedObserver {

    /** {@code returnCode} is 1 when the install succeeded, negative when it failed. */
    void packageInstalled(String packageName, String filePath, int returnCode);

    void packageDeleted(String packageName, int returnCode);
}
