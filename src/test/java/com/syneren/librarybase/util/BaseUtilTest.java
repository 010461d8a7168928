/*
 * Exercises four librarybase utilities under Robolectric: ThemeColor's accent colours,
 * TimeFormatter's relative time labels, ToastUtil's toasts and Base64Util's coding and file
 * writing. The tests do not depend on each other. ThemeColor is a singleton, though, so the first
 * test sets its colours back at the end because later tests in the same process read the same
 * instance.
 */
package com.syneren.librarybase.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {

    @Test
    public void accentColoursReplaceOnlyTheWhiteBackground() {
        // The default accents are asserted first. Once a background and a text colour are set, the
        // accent getters return exactly those values.
        ThemeColor theme = ThemeColor.getInstance();
        assertEquals("#0A82E6", theme.getAccentBackgroundColor());
        assertEquals("#2396F5", theme.getAccentTextColor());
        theme.setBackgroundColor("#FF8800");
        theme.setTextColor("#123456");
        assertEquals("#FF8800", theme.getAccentBackgroundColor());
        assertEquals("#123456", theme.getAccentTextColor());
        // Puts back a white background and #333333 text so that the shared instance does not carry
        // this test's colours into other tests.
        theme.setBackgroundColor("#FFFFFF");
        theme.setTextColor("#333333");
    }

    @Test
    public void formatDateStringGivesRelativeTimes() {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        TimeFormatter formatter = TimeFormatter.getInstance();
        long now = System.currentTimeMillis();
        // Robolectric's clock, which android.icu reads, starts in 1970: set it to the real time, as on a device.
        SystemClock.setCurrentTimeMillis(now);
        assertEquals("刚刚", formatter.formatDateString(full.format(new Date(now))));
        // 310 000 ms is 5 minutes 10 seconds, and the label is expected to count whole minutes
        // only, so it reads 5分钟前.
        assertEquals("5分钟前", formatter.formatDateString(full.format(new Date(now - 310_000))));
        Date earlier = new Date(now - 90 * 60_000);
        // Ninety minutes back falls on the previous calendar day when the test runs before 01:30.
        // The expected prefix is therefore chosen by comparing the calendar days of both instants.
        boolean sameDay = new SimpleDateFormat("yyyyMMdd").format(earlier).equals(new SimpleDateFormat("yyyyMMdd").format(new Date(now)));
        assertEquals((sameDay ? "今天 " : "昨天 ") + hm.format(earlier), formatter.formatDateString(full.format(earlier)));
        // One day plus one minute back always lands on the previous calendar day, which is
        // labelled 昨天 followed by the hour and minute.
        Date yesterday = new Date(now - 24 * 3600_000L - 60_000);
        assertEquals("昨天 " + hm.format(yesterday), formatter.formatDateString(full.format(yesterday)));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Picks October in the first half of the year and March in the second, so the date is in
        // the current year but far from today. Such a date is expected to drop its year and
        // seconds.
        String month = Calendar.getInstance().get(Calendar.MONTH) < 6 ? "10" : "03";
        assertEquals(month + "-15 12:00", formatter.formatDateString(year + "-" + month + "-15 12:00:00"));
        // A date from another year comes back unchanged, and text that cannot be parsed gives an
        // empty string.
        assertEquals("2019-05-04 08:30:00", formatter.formatDateString("2019-05-04 08:30:00"));
        assertEquals("", formatter.formatDateString("not a date"));
    }

    @Test
    public void toastsShowTheirTextAndANullContextDoesNotThrow() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.showToast(context, "保存成功");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ToastUtil.showErrorToast(context, "网络错误", true);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // Calls with a null context must neither throw nor show a toast, so the latest toast text
        // must still be the previous one.
        ToastUtil.showToast(null, "无");
        ToastUtil.showErrorToast(null, "无", false);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void base64EncodesDecodesAndWritesFiles() throws Exception {
        // One input byte encodes with "==" padding and two bytes with "=". The six UTF-8 bytes of
        // the two CJK characters fill whole groups of three and need no padding.
        assertEquals("TQ==", Base64Util.encodeBase64(new byte[]{0x4D}));
        assertEquals("TWE=", Base64Util.encodeBase64("Ma".getBytes()));
        assertEquals("5qCh5Zut", Base64Util.encodeBase64("校园".getBytes("UTF-8")));
        assertArrayEquals("校园".getBytes("UTF-8"), Base64Util.decodeBase64("5qCh5Zut"));
        // The a/b directories do not exist yet, so reading the file back also shows that
        // decodeToFile creates missing parent directories.
        File file = new File(Files.createTempDirectory("b64").toFile(), "a/b/out.bin");
        Base64Util.decodeToFile(file.getPath(), "TWFu");
        assertArrayEquals("Man".getBytes(), Files.readAllBytes(file.toPath()));
    }
}
