/*
 * Sets a date and asks a web service whether it is a holiday, storing the answer in holiday when
 * the reply arrives. The request is sent at once and answered through a WebUtil callback, so
 * holiday keeps its previous value, false at first, until the reply comes.
 */
package com.obtafen.base.common;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public Calendar calendar;
    public boolean holiday = false;

    public void SetTime(Date date) {
        calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the added 1; month 3 and day 5 append "03" and "05"
        // after the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String url = "http://tool.bitefu.net/jiari/?d=" + year;
        if (month < 10) url += "0";
        url += month;
        if (day < 10) url += "0";
        url += day;

        final WebUtil www = new WebUtil(url);
        www.logText = true;
        www.callback = new Runnable() {
            @Override
            public void run() {
                if (www.Error() == null) {
                    // A reply of "0" clears holiday, "1" or "2" sets it, and any other text or an
                    // error leaves it unchanged.
                    switch (www.Text()) {
                        case "0":
                            holiday = false;
                            break;
                        case "1":
                            holiday = true;
                            break;
                        case "2":
                            holiday = true;
                            break;
                    }
                }
            }
        };
        www.Send();
    }
}
