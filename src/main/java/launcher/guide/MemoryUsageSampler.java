/*
 * Holds the memory rate for BoostManager, sampling through MemoryMath against a reading taken once
 * at construction and caching the result between samples.
 */
package launcher.guide;

public class MemoryUsageSampler {

    private long startReading;
    private long lastReading;
    private float cachedRate;
    /**
     * Static and public, so all samplers share one sample time.
     */
    public static long lastSampleTime;

    MemoryUsageSampler() {
        startReading = MemoryMath.start();
        cachedRate = sampleRate();
    }

    void setCachedRate(float cachedRate) {
        this.cachedRate = cachedRate;
    }

    float getRate() {
        long elapsed = System.currentTimeMillis() - lastSampleTime;
        // Resamples when the boost cooldown has passed and over 5 s have gone since the last
        // sample or the clock moved back; a cached rate of zero or less always forces a sample. In
        // the three minutes after a boost the rate stored by BoostTask is returned.
        if (BoostTaskController.isCooldownPassed() && (elapsed > 5000L || elapsed < 0L) || this.cachedRate <= 0.0F) {
            return sampleRate();
        }

        return cachedRate;
    }

    public float sampleRate() {
        lastSampleTime = System.currentTimeMillis();
        long reading = readCurrent();
        return MemoryMath.computeRate(reading, startReading);
    }

    void setLastReading(long lastReading) {
        this.lastReading = lastReading;
    }

    long getLastReading() {
        return lastReading;
    }

    long readCurrent() {
        return MemoryMath.current();
    }

    long getStartReading() {
        return startReading;
    }
}
