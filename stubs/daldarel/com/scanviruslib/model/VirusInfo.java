// Stand-in for daldarel.com.scanviruslib.model.VirusInfo (daldarel virus-scan library, not served):
// one finding, the app (or APK file) it was found in and the name of the signature it matched.
package daldarel.com.scanviruslib.model;

public class VirusInfo {

    private final String app;
    private final String virus;

    public VirusInfo(String app, String virus) {
        this.app = app;
        this.virus = virus;
    }

    public String getApp() {
        return app;
    }

    public String getVirus() {
        return virus;
    }
}
