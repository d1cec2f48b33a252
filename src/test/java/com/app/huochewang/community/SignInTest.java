/*
 * Tests daily sign-in on a plate and the continuous sign-in ranking against the server. The
 * sign-in button redirects to login without a session, counts once per day and refuses a second
 * tap. The ranking list orders two users by their series, keeps rank badges correct when rows are
 * recycled, opens the tapped user's profile and fails for an unknown plate id.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.CommunityActivity;
import com.app.huochewang.community.ui.ContinuousSignInListActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.UserInfoActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    /**
     * The ranking screen reads the extra "plateId", while CommunityActivity below reads "plateid";
     * each activity gets the key it uses.
     */
    private static ContinuousSignInListActivity masters(int plateId) {
        return Robolectric.buildActivity(ContinuousSignInListActivity.class,
                new Intent().putExtra("plateId", plateId)).setup().get();
    }

    @Test
    public void signInCountsOncePerDayAndExtendsTheSeries() throws Exception {
        CommunityActivity plate = Robolectric.buildActivity(CommunityActivity.class,
                new Intent().putExtra("plateid", 1)).setup().get();
        View signIn = plate.findViewById(R.id.plate_qiandao);
        signIn.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(plate).getNextStartedActivity().getComponent().getClassName());

        logIn("user@example.com");
        signIn.performClick();
        // Matches a prefix only, since the success toast carries more text after 签到成功.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功"));
        signIn.performClick();
        // The second tap on the same day must be refused with the server's message.
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void masterListRanksUsersBySeriesAndOpensTheirProfile() throws Exception {
        ContinuousSignInListActivity masters = masters(1);
        BottomRefreshListView list = masters.findViewById(R.id.sign_in_list);
        waitFor(() -> list.state == 3);
        // The adapter counts one row beyond the ranked users, so two users are listed.
        assertEquals(2, list.getAdapter().getCount() - 1);
        // A null convertView makes the adapter inflate a fresh row.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(first, R.id.serial_number));
        assertEquals("火车头", text(first, R.id.name));
        assertEquals("3", text(first, R.id.day_num));
        assertEquals("版主", text(first, R.id.rank_name));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("小明", text(second, R.id.name));
        assertEquals(View.GONE, second.findViewById(R.id.rank_color).getVisibility());
        // rows reused for another user show that user's badge or none
        assertEquals(View.GONE, list.getAdapter().getView(1, first, list).findViewById(R.id.rank_color).getVisibility());
        View reused = list.getAdapter().getView(0, second, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.rank_color).getVisibility());
        assertEquals("版主", text(reused, R.id.rank_name));

        // Position 1 is the second-ranked user, whose profile must open with user_id 2.
        list.performItemClick(second, 1, 1);
        Intent intent = shadowOf(masters).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("user_id", 0));
    }

    @Test
    public void masterListFailsForAnUnknownPlate() throws Exception {
        BottomRefreshListView list = masters(99).findViewById(R.id.sign_in_list);
        waitFor(() -> list.state == 4);
    }
}
