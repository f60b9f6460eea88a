/*
 * Tests the maintenance screen's only button twice on one activity. With strict resolution and
 * nothing registered, the click shows the not-installed toast. After a ResolveInfo is registered
 * for the group-card URI, the same click starts an intent carrying that URI.
 */
package com.calmenex.kuan.musicman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {

    @Test
    public void buttonOpensQqGroupCardOrToastsWhenQqIsMissing() {
        // Strict checking makes startActivity throw for unresolved intents, and the toast checked
        // below shows that the activity catches this.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MaintenanceActivity activity = Robolectric.setupActivity(MaintenanceActivity.class);
        activity.findViewById(R.id.maintenanceActivity_button).performClick();
        assertEquals("未安装或已冻结QQ！", ShadowToast.getTextOfLatestToast());

        // This URI must equal the one the activity builds, or the registration does not match and
        // the second click toasts again.
        Intent card = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=10000002&card_type=group&source=qrcode"));
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "JumpActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(card, qq);
        activity.findViewById(R.id.maintenanceActivity_button).performClick();
        // Only the data URI is compared; the action and flags of the started intent are not
        // checked.
        assertEquals(card.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
