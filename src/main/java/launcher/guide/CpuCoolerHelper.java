/*
 * Wraps a CpuCooler built from the given context and forwards every query and every start, stop
 * and reset call to it unchanged. The constructor is package-private, and CpuCoolerProvider
 * creates the shared instance.
 */
package launcher.guide;

import android.content.Context;

public class CpuCoolerHelper {
    private CpuCooler engine = null;

    CpuCoolerHelper(Context context) {
        engine = new CpuCooler(context);
    }

    public float getTemperature() {
        return engine.getTemperature();
    }

    public void start() {
        engine.start();
    }

    public void stop() {
        engine.stop();
    }

    public void reset() {
        engine.reset();
    }

    public float getCoolingValue(float initTemp) {
        return engine.getCoolingValue(initTemp);
    }

    public float getCoolingLevel() {
        return engine.getCoolingLevel();
    }

    public boolean isOverheating() {
        return engine.isOverheating();
    }

    public boolean isEnabled() {
        return engine.isEnabled();
    }
}
