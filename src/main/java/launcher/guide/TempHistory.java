/*
 * Keeps a saved sample of integer temperature readings, its highest and lowest values, and a
 * threshold derived from them. The list is loaded from a serialized file in the app's files
 * directory when the singleton is built, and save writes it back only after a change. New readings
 * fill the list up to ten. After that, a reading replaces an existing one only when it lies more
 * than 5 outside the current range.
 */
package launcher.guide;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class TempHistory {
    private ArrayList<Integer> history;
    private Context context;
    private boolean dirty;
    private static TempHistory instance;
    private Integer highest = 0;
    private Integer lowest = 0;
    private Float hotTemp = 0.0f;

    public synchronized static TempHistory getInstance(Context context) {
        if (instance == null) {
            instance = new TempHistory(context);
        }
        return instance;
    }

    /**
     * Writes only when a reading has changed the list since the last save or load.
     */
    public void save() {
        if (!dirty) {
            Log.v("TempCalc", "data not changed, don't need save");
            return;
        } else {
            Log.v("TempCalc", "save to file");
        }
        dirty = false;
        FileUtils.saveObject(history,
                new File(context.getFilesDir(), "batttemp.dat"));
    }

    private void load() {
        Object loaded = FileUtils.loadObject(new File(
                context.getFilesDir(), "batttemp.dat"));
        if (loaded != null) {
            try {
                // If the file holds something other than an ArrayList, the cast throws. That is
                // logged, and history stays null, so the constructor starts an empty list.
                this.history = (ArrayList) loaded;
                Log.d("TempCalc", "init from file, list size="
                        + history.size());
            } catch (Exception e) {
                Log.w("TempCalc", "err", e);
            }
        }
    }

    private TempHistory(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        load();
        if (this.history == null) {
            this.history = new ArrayList<Integer>(10);
        }
        // Extremes are only set for a full list, so they stay 0 until ten readings exist.
        if (this.history.size() >= 10) {
            findExtremes();
        }
        dirty = false;
    }

    private int lastTemp = 0;

    private void recordTemperature(int temp) {
        // Skips a reading equal to the previous one. lastTemp starts at 0 and is not saved, so the
        // first reading after start is always taken.
        if (lastTemp > 0 && temp == lastTemp) {
            Log.v("TempCalc", "temp not changed");
            return;
        }
        dirty = true;
        lastTemp = temp;
        Log.v("TempCalc", "new temp=" + temp + ", size before="
                + history.size());
        if (history.size() < 10) {
            this.history.add(temp);
            // The tenth reading is already inside the new range, so the replacement block below
            // makes no change on that call.
            if (history.size() >= 10) {
                Log.d("TempCalc", "records reaches 10");
                findExtremes();
            }
        }

        if (history.size() >= 10) {
            boolean changed = false;
            boolean ret = false;
            if (lowest - temp > 5) {
                changed = true;
                // highest is an Integer, so remove(Object) drops the first element equal to it
                // rather than using it as an index. Example: with a range of 300 to 380, a reading
                // of 290 is 10 below, so one 380 is removed and 290 is added.
                ret = this.history.remove(highest);
                Log.d("TempCalc", "new low temp, remove highest="
                        + highest + ", ret=" + ret);

                this.history.add(temp);
            } else if (temp - highest > 5) {
                changed = true;
                ret = this.history.remove(lowest);
                Log.d("TempCalc", "new high temp, remove lowest="
                        + lowest + ", ret=" + ret);
                this.history.add(temp);
            } else {
                Log.v("TempCalc", "data not changed");
            }

            if (changed) {
                findExtremes();
                computeHotTemp();
            }
        }
    }

    private void findExtremes() {
        Integer hi = history.get(0);
        Integer lo = history.get(0);
        for (int v : history) {
            if (hi < v) {
                hi = v;
            }
            if (lo > v) {
                lo = v;
            }
        }
        Log.d("TempCalc", "high=" + hi + ", low=" + lo);
        this.highest = hi;
        this.lowest = lo;
    }

    private void computeHotTemp() {
        if (this.history.size() >= 10) {
            if (highest <= 0 && lowest <= 0) {
                findExtremes();
            }
            // Takes the point 80% of the way from lowest to highest and divides it by 10: lowest
            // 300 and highest 400 give (300 + 80) / 10 = 38.0. It is recomputed only after a
            // replacement.
            hotTemp = (lowest + (highest - lowest) * 0.8f) / 10;
            Log.d("TempCalc", "calc hot temp=" + hotTemp + ", low="
                    + lowest + ", hot=" + highest);
        }
    }

    public void addTemperature(int temp) {
        recordTemperature(temp);
    }
}
