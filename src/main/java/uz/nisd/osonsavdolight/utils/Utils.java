package uz.nisd.osonsavdolight.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are stored as the epoch milliseconds of a day's midnight, so that rows of one day are
 * found again with "=".
 */
public class Utils {

    public static Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * month is 0-based, as DatePickerDialog gives it.
     */
    public static Date getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static String dateFormatted(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date);
    }

    public static String dateAllFormatted(long date) {
        return dateFormatted(new Date(date));
    }

    /**
     * True when the text reads as a number, such as "12.5"; "", "." and "-" do not.
     */
    public static boolean isNumber(String text) {
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String formatMoney(double money) {
        return new DecimalFormat("0.##").format(money);
    }
}
