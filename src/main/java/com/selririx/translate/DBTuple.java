/*
 * Holds one translation record in memory, matching the columns of the record table, and can render
 * itself as one CSV line. Fields are filled either one by one through the setters or all at once
 * through setValue. Because setValue resets id to -1, any id must be set afterwards with setId.
 * toCSV turns time into locale-formatted date and time strings and turns the language numbers into
 * upper-case codes.
 */
package com.selririx.translate;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBTuple {
    //fields
    //_id   time    src_lang    des_lang    src_str    des_str    star
    private long id;
    /**
     * Milliseconds since the epoch, as passed to Date when formatting.
     */
    private long time;
    private int srcLang;
    private int desLang;
    private String srcStr;
    private String desStr;
    /**
     * Boxed, so it may hold null, which toCSV then writes as the text null.
     */
    private Boolean star;

    public DBTuple(){
        this.id = -1;
        this.time = 0;
        this.srcLang = 0;
        this.desLang = 0;
        this.srcStr = "";
        this.desStr = "";
        this.star = false;
    }
    public void setValue(long time, int srcLang, int desLang, String srcStr, String desStr, Boolean star){
        this.id = -1;
        this.time = time;
        this.srcLang = srcLang;
        this.desLang = desLang;
        this.srcStr = srcStr;
        this.desStr = desStr;
        this.star = star;
    }
    public void setId(long id){ this.id = id;}
    public long getId(){ return this.id;}

    public void setTime(long time){
        this.time = time;
    }
    public long getTime(){ return this.time;}

    public void setSrcLang(int srcLang){ this.srcLang = srcLang; }
    public int getSrcLang(){ return this.srcLang;}

    public void setDesLang(int desLang){ this.desLang = desLang; }
    public int getDesLang(){ return this.desLang; }

    public void setSrcStr(String srcStr){ this.srcStr = srcStr;}
    public String getSrcStr(){ return this.srcStr;}

    public void setDesStr(String desStr){ this.desStr = desStr;}
    public String getDesStr() { return this.desStr;}

    public void setStar(Boolean star){ this.star = star; }
    public Boolean getStar(){ return this.star;}

    public void print(){
        System.out.println("id:" + this.id + ", time:" + this.time + ", srcLang:" +this.srcLang +", desLang:" +this.desLang    +", srcStr:" +this.srcStr+", desStr:"
                            +this.desStr+", star:"+this.star);
    }

    public String toCSV(Context context){
        //current date
        String fmt = DateFormat.getBestDateTimePattern(Locale.getDefault(),"MM-dd-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        String DateString = sdf.format(new Date(this.time));
        // Commas in the locale's date pattern are replaced by '-' so the date stays one CSV
        // column.
        DateString = DateString.replace(',', '-');
        //current time
        String PATTERN24 = "H:mm";
        String PATTERN12 = "h:mm a";
        String fmt2;
        if (DateFormat.is24HourFormat(context)){
            fmt2 = DateFormat.getBestDateTimePattern(Locale.getDefault(), PATTERN24);
        }
        else{
            fmt2 = DateFormat.getBestDateTimePattern(Locale.getDefault(), PATTERN12);
        }
        sdf = new SimpleDateFormat(fmt2, Locale.getDefault());
        String TimeString = sdf.format(new Date(this.time));
        // Likewise, any comma in the time becomes a space.
        TimeString = TimeString.replace(',', ' ');

        String srcLangUpper = Utility.LANG_CODE.get(this.srcLang).toUpperCase();
        String desLangUpper = Utility.LANG_CODE.get(this.desLang).toUpperCase();

        // The line has seven columns in this order: date, time, source code, target code, source
        // text, target text, and star as true or false.
        return DateString + "," + TimeString + "," + srcLangUpper + ","+ desLangUpper + ","+ csvField(this.srcStr) + "," + csvField(this.desStr) + ","+ this.star +"\n";
    }

    // A text holding a comma, quote or line break is quoted, its quotes doubled (RFC 4180).
    private static String csvField(String text){
        // The (?s) flag lets . cross line breaks, so a break anywhere in the text is found; a text
        // with none of these characters, or null, is returned unchanged.
        if (text == null || !text.matches("(?s).*[,\"\r\n].*")) return text;
        // For example, the text a,"b" becomes "a,""b""".
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }
}
