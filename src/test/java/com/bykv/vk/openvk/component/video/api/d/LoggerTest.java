/*
 * Checks, by log output alone, which of the calls under test reach android.util.Log. Robolectric's
 * ShadowLog records every entry, and the expected list shows which calls must log and which must
 * not, at each threshold.
 */
package com.bykv.vk.openvk.component.video.api.d;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** 日志只在打开后、且不低于设定级别时输出 */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    /**
     * Keeps only entries whose tag starts with t, formatted as priority:tag:message, so log lines
     * from other tags cannot disturb the comparison.
     */
    private static List<String> logs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("t")) {
                logs.add(item.type + ":" + item.tag + ":" + item.msg);
            }
        }
        return logs;
    }

    @Test
    public void logsOnlyWhenEnabledAndAtOrAboveTheLevel() {
        n.dd("t1", "off");
        n.qx("t1", "off");
        // Neither of the first two calls may leave any t-tagged entry.
        assertEquals(0, logs().size());

        n.at();
        n.at("t2", "debug");
        n.dd("t2", "info");
        n.at("t2", "a", null, 3);
        n.at(Log.WARN);
        n.at("t3", "debug");
        n.dd("t3", "info");
        n.n("t3", "warn");
        n.qx("t3", "error");
        n.at(Log.ERROR);
        n.n("t4", "warn");
        n.n("t4", "error", new RuntimeException());
        // Entries are listed in the order they were logged, and the numbers are Log priorities: 2
        // VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR. After the Log.WARN call, only 5 and 6 appear,
        // and after Log.ERROR only 6 appears.
        assertEquals("[3:t2:debug, 4:t2:info, 2:t2:a  null  3 , 5:t3:warn, 6:t3:error, 6:t4:error]", logs().toString());
    }
}
