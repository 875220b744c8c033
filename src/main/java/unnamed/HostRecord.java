/*
 * Tracks one host with a running score built from its session samples and keeps only the 30 most
 * recent samples. addSample updates the score as samples arrive. fromJson and toJson move the
 * time, score, host and samples through the keys "tt", "wt", "host" and "ah". compareTo puts
 * higher scores first. The mutating and JSON methods are synchronized on the record, so they share
 * the list and score.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostRecord implements Comparable {
    public int score;
    public String host;
    public long time = 0;
    public final LinkedList<SessionSample> samples = new LinkedList<>();

    public HostRecord() {
        this(null, 0);
    }

    public HostRecord(String host) {
        this(host, 0);
    }

    public HostRecord(String host, int score) {
        this.host = host;
        this.score = score;
    }

    /**
     * Returns the other score minus this one. For this = 5 and o = 8 the result is 8 - 5 = 3, so
     * this record sorts after the higher one. A null argument gives 1.
     */
    public int compareScore(HostRecord o) {
        if (o == null) {
            return 1;
        }
        return o.score - score;
    }

    /**
     * Samples are appended to any already held rather than replacing them. A missing key throws
     * JSONException, and fields read before the failure stay changed.
     */
    public synchronized HostRecord fromJson(JSONObject jo) throws JSONException {
        time = jo.getLong("tt");
        score = jo.getInt("wt");
        host = jo.getString("host");
        JSONArray ja_samples = jo.getJSONArray("ah");
        for (int i = 0; i < ja_samples.length(); i++) {
            JSONObject jo_sample = ja_samples.getJSONObject(i);
            samples.add(new SessionSample().fromJson(jo_sample));
        }
        return this;
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("tt", time);
        jo.put("wt", score);
        jo.put("host", host);
        JSONArray ja = new JSONArray();
        Iterator<SessionSample> it = samples.iterator();
        while (it.hasNext()) {
            SessionSample sample = it.next();
            ja.put(sample.toJson());
        }
        jo.put("ah", ja);
        return jo;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareScore((HostRecord) o);
    }

    public synchronized void addSample(SessionSample sample) {
        if (sample != null) {
            samples.add(sample);
            int newScore = sample.getScore();
            // Only a positive score is added as is; zero and negative scores take the weighted
            // branch.
            if (newScore > 0)
                score += sample.getScore();
            else {
                // a negative score is weighted by the number of trailing negative samples
                int sfcount = 0;
                // Counts negatives back from the newest sample. With earlier samples [4, -1] and a
                // new -2, the walk sees -2 and -1, then stops at 4: sfcount = 2, so the score
                // changes by -2 * 2 = -4. A new zero gives sfcount 0.
                for (int i = samples.size() - 1; i >= 0; i--) {
                    SessionSample ss = samples.get(i);
                    if (ss.getScore() < 0)
                        sfcount++;
                    else
                        break;
                }
                int setscore = newScore * sfcount;
                score += setscore;
            }
            // keep at most 30 samples
            if (samples.size() > 30) {
                // remove() drops the oldest sample at the head, and only that sample's own score
                // is subtracted. Each call adds one sample, so at most one is removed.
                SessionSample ss = samples.remove();
                score -= ss.getScore();
            }
        }
    }

    @Override
    public String toString() {
        return host + ":" + score;
    }
}
