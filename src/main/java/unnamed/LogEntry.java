/*
 * Holds seven string fields and renders them as one comma-separated line prefixed with the current
 * local time, formatted to the millisecond.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LogEntry {

    public String sgt1;
    public String sgt2;
    public String sgt3;
    public String sgt4;
    public String sgt5;
    public String sgt6;
    public String sgt7;


    public LogEntry(String sgt1, String sgt2, String sgt3, String sgt4, String sgt5, String sgt6, String sgt7) {
        this.sgt1 = sgt1;
        this.sgt2 = sgt2;
        this.sgt3 = sgt3;
        this.sgt4 = sgt4;
        this.sgt5 = sgt5;
        this.sgt6 = sgt6;
        this.sgt7 = sgt7;

    }

    /**
     * 输出内容
     */
    @Override
    public String toString() {

        // The timestamp reflects when toString runs, not when the entry was built; the pattern
        // gives 17 digits, year through milliseconds, and a local formatter is made per call.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer sb = new StringBuffer();

        //采集时的时间
        String dateStr = df.format(Calendar.getInstance().getTime());
        sb.append(dateStr);
        // A null in any of the first four fields is printed as the text null, and these four are
        // never shortened.
        sb.append("," + this.sgt1);
        sb.append("," + this.sgt2);
        sb.append("," + this.sgt3);
        sb.append("," + this.sgt4);
        // 后三个字段最多保留20个字符
        sb.append("," + (StringUtils2.isEmpty(this.sgt5) || this.sgt5.length() < 20
                ? this.sgt5 : this.sgt5.substring(0, 20)));
        sb.append("," + (StringUtils2.isEmpty(this.sgt6) || this.sgt6.length() < 20
                ? this.sgt6 : this.sgt6.substring(0, 20)));
        sb.append("," + (StringUtils2.isEmpty(this.sgt7) || this.sgt7.length() < 20
                ? this.sgt7 : this.sgt7.substring(0, 20)));
        
        return sb.toString();
    }
}
