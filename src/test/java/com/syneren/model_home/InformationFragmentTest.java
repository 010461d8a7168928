/*
 * Hosts InformationFragment after login, waits until it shows any text, and then expects exactly
 * the two news titles from the server, in order and with nothing else shown.
 */
package com.syneren.model_home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.syneren.model_home.ui.fragment.InformationFragment;
import com.syneren.testutil.AppTest;

import org.junit.Test;

public class InformationFragmentTest extends AppTest {
    private View root;

    @Test
    public void listsTheNewsTitlesFromTheServer() {
        login("2020001", "123456");
        root = RecommendFragmentTest.host(new InformationFragment());
        waitFor(() -> !RecommendFragmentTest.texts(root).isEmpty());
        assertEquals("示例大学2024级新生开学典礼隆重举行|我校在全国大学生数学建模竞赛中获佳绩|", RecommendFragmentTest.texts(root));
    }
}
