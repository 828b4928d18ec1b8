/*
 * Static helpers used by the tracking screens. Most convert between offset-stamped date strings in
 * the yyyy-MM-dd'T'HH:mm:ssZ pattern, Unix timestamps in seconds, and display strings. Most parse
 * failures return "-" or "0" instead of throwing. The class also picks palette colours by position
 * and shifts a LatLng by a distance in meters on a spherical earth.
 */
package com.talrirex.uis.tmslite.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.Log;

import com.talrirex.uis.tmslite.ui.TrackingLiteActivity;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * Radius in meters used by both meter-to-degree conversions.
     */
    private static final double EARTHRADIUS = 6366198;
    /**
     * Indexed by position in getRandomColor; holds 13 entries.
     */
    static String[] mColors=new String[]{
            "#607D8B",
            "#F44336",
            "#FF9800",
            "#9C27B0",
            "#3F51B5",
            "#2196F3",
            "#009688",
            "#795548",
            "#4CAF50",
            "#CDDC39",
            "#E91E63",
            "#FFEB3B",
            "#9E9E9E"
    };

    @SuppressLint("SimpleDateFormat")
    public static String getTimeFromDate(String date) {
        Date formatedDate;
        try {
            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            formatedDate=simpleDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }
        return new SimpleDateFormat("hh:mm a",Locale.getDefault()).format(formatedDate).toUpperCase();
    }
    @SuppressLint("SimpleDateFormat")
    public static String getDateTimeFromStamp(String timestamp) {
        long timeInMilis=Long.parseLong(timestamp);
        Date date = new Date(timeInMilis*1000);
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateFromStamp(String timestamp) {
        try {
            long timeInMilis=Long.parseLong(timestamp);
            Date date = new Date(timeInMilis*1000);
            return new SimpleDateFormat("dd-MMM-yyyy").format(date);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
            return "-";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getUTCFromTimeStamp(String timestamp) {
        try {
            long timeInMillis=Long.parseLong(timestamp);
            Date date = new Date(timeInMillis*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(date);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
            return "-";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateFromStampYYYMMDD(String timestamp) {
        try {
            long timeInMilis=Long.parseLong(timestamp);
            Date date = new Date(timeInMilis*1000);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
            return "-";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTimeFromDate(String date) {
        Date formatedDate;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            formatedDate=simpleDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(formatedDate);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateFromDate(String date) {
        Date formatedDate;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            formatedDate=simpleDate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "-";
        }
        return new SimpleDateFormat("dd-MMM-yyyy").format(formatedDate);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateObjectFromDate(String date) {
        Date formatedDate;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            formatedDate=simpleDate.parse(date);
            return formatedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeFromStamp(String timestamp) {
        try {
            long timeInMilis=Long.parseLong(timestamp);
            Date date = new Date(timeInMilis*1000);
            return new SimpleDateFormat("hh:mm aa").format(date).toUpperCase();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            return "-";
        }
    }

    /**
     * Not random: positions 0 to 12 map to the matching palette entry, and 13 or more fall back to
     * the first. For example, 5 gives the sixth colour and 20 gives the first. A negative position
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int getRandomColor(int position) {
        if (position>=mColors.length) {
            return Color.parseColor(mColors[0]);
        }

        return Color.parseColor(mColors[position]);
    }


    @SuppressLint("SimpleDateFormat")
    public static String getYearFromDateString(String date) {
        Date formatedDate;
        try {
            // A string that fails to parse gives "0", not the "-" used elsewhere.
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd-mm-yyyy");
            formatedDate=simpleDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
        return new SimpleDateFormat("yyyy").format(formatedDate);
    }
    @SuppressLint("SimpleDateFormat")
    public static String getMonthFromDateString(String date) {
        Date formatedDate;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd-mm-yyyy");
            formatedDate=simpleDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
        return new SimpleDateFormat("mm").format(formatedDate);
    }
    @SuppressLint("SimpleDateFormat")
    public static String getDayFromDateString(String date) {
        Date formatedDate;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd-mm-yyyy");
            formatedDate=simpleDate.parse(date);
            Log.e("Date",formatedDate.toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
        return new SimpleDateFormat("dd").format(formatedDate);
    }


    /**
     * Converts meters to degrees separately per axis. Traced: 1000 m north is 1000/6366198 ≈
     * 0.000157 rad ≈ 0.0090°. At latitude 60°, cos is 0.5, so 1000 m east is ≈ 0.0180° of
     * longitude. Near the poles the cosine approaches zero and the longitude step grows without
     * bound.
     */
    public static LatLng move(LatLng start, double toNorth, double toEast) {
        double lonDiff = meterToLongitude(toEast, start.latitude);
        double latDiff = meterToLatitude(toNorth);
        return new LatLng(start.latitude + latDiff, start.longitude + lonDiff);
    }

    private static double meterToLongitude(double meterToEast, double latitude) {
        double latArc = Math.toRadians(latitude);
        double radius = Math.cos(latArc) * EARTHRADIUS;
        double rad = meterToEast / radius;
        return Math.toDegrees(rad);
    }

    private static double meterToLatitude(double meterToNorth) {
        double rad = meterToNorth / EARTHRADIUS;
        return Math.toDegrees(rad);
    }


    /**
     * Returns second minus first in milliseconds. A string that fails to parse counts as 0, so the
     * result then equals the other date's full epoch milliseconds.
     */
    public static long getTimeDifference(String first,String second) {
        long time = Utils.getTimeStampFromDate(first);
        Date oldDate = new Date(time);
        time = Utils.getTimeStampFromDate(second);
        Date currentDate = new Date(time);
        time = currentDate.getTime() - oldDate.getTime();
        return time;
    }

    /**
     * Unlike the string overload, this one works in seconds: it returns now in Unix seconds minus
     * the given stamp.
     */
    public static long getTimeDifference(long timestap) {
        long currentDate = System.currentTimeMillis();
        return currentDate/1000 - timestap;
    }

    /**
     * Returns 0, the epoch, when parsing fails.
     */
    public static long getTimeStampFromDate(String date){
        long timestamp = 0;
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Date dateObj = null;
        try {
            dateObj = simpleDate.parse(date);
            timestamp = dateObj.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Compares the stamp's calendar day with TrackingLiteActivity.todayDate, both passed through
     * getDateFromDate. Another day gives dd-MMM-yyyy. On the same day, anything under 3800 s (an
     * hour plus 200 s) old gives a relative minute span, and anything older gives the clock time.
     */
    public static String getFormattedDateTime(String timestamp) {
        String dateTime = Utils.getUTCFromTimeStamp(timestamp);
        if (!Utils.getDateFromDate(TrackingLiteActivity.todayDate).equals(Utils.getDateFromDate(dateTime))) {
            dateTime = Utils.getDateFromStamp(timestamp);
        } else  {
            // The division is in long arithmetic before widening, so the current time is whole
            // seconds.
            double currentTime = System.currentTimeMillis() / 1000;
            double diff = currentTime - Double.parseDouble(timestamp);
            if (diff < 60 * 60 + 200) {
                dateTime = DateUtils.getRelativeTimeSpanString(Long.parseLong(timestamp) * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
                // Age under one minute rounds to "0 minutes ago", which is shown as Now; 90 s old
                // gives "1 minute ago".
                dateTime = dateTime.toLowerCase().equals("0 minutes ago") ? "Now" : dateTime;
            } else {
                dateTime = Utils.getTimeFromStamp(timestamp);
            }
        }

        return dateTime;
    }

    /**
     * Uses the same dd-MMM-yyyy pattern as getDateFromDate, so the two outputs can be compared as
     * strings.
     */
    public static String getTodayDateinddmmyyy(Date today){
        String dateFormat = "dd-MMM-yyyy";
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(today);
    }
}
