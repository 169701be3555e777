/*
 * Round-trips the targeting models through toJson and fromJson, and a VideoAd through a Parcel.
 * The JSON tests build models with their Builders, write them out and read them back. They check
 * that every field and the list order survive, that a model missing a required key reads as null,
 * and that a target holding such unreadable parts drops them and can still be written again. The
 * parcel test builds its VideoAd from the ResponsesTest.AD response, parsed by VideoResponseEntity
 * and mapped by VideoModelMapper.
 */
package ir.talriza.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ir.talriza.TestHost;
import ir.talriza.ad.AdContainerType;
import ir.talriza.core.entity.ResponsesTest;
import ir.talriza.video.VideoModelMapper;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.model.VideoAdBuilder;
import ir.talriza.video.response.VideoResponseEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void aTargetSurvivesJson() {
        // The second market has no url, so the round trip must carry the absent url back as null.
        // The markets are listed priority 2 then 1, and that order must come back as given, not
        // re-sorted.
        TargetModel target = new TargetModel.Builder()
                .setAppModel(new AppModel.Builder().setUrl("app://open").setPackageName("com.app").build())
                .setFallbackUrl("http://ads/landing")
                .setMarketModel(Arrays.asList(
                        new MarketModel.Builder().setUrl("market://a").setPackageName("com.market").setPriority(2).build(),
                        new MarketModel.Builder().setPackageName("com.other").setPriority(1).build()))
                .build();

        // This uses the String overload of fromJson; the other tests pass JSONObjects.
        TargetModel read = TargetModel.fromJson(target.toJson().toString());
        assertEquals("app://open", read.getAppModel().getUrl());
        assertEquals("com.app", read.getAppModel().getPackageName());
        assertEquals("http://ads/landing", read.getFallbackUrl());
        assertEquals("market://a", read.getMarketModel().get(0).getUrl());
        assertEquals(2, read.getMarketModel().get(0).getPriority());
        assertNull(read.getMarketModel().get(1).getUrl());
        assertEquals("com.other", read.getMarketModel().get(1).getPackageName());
    }

    @Test
    public void modelsMissingARequiredKeyReadAsNull() throws Exception {
        // The next test shows that a target whose app_model cannot be read still reads. So here
        // the missing markets key is what makes the target null.
        assertNull(TargetModel.fromJson(new JSONObject().put("app_model", new JSONObject()).put("fallback_url", "u")));
        // Together with the next test, this shows an AppModel needs both url and package_name. A
        // MarketModel without priority reads as null even when it has a package name.
        assertNull(AppModel.fromJson(new JSONObject().put("url", "u")));
        assertNull(MarketModel.fromJson(new JSONObject().put("package_name", "p")));
        // A null string is expected to give null rather than throw.
        assertNull(AppModel.fromJson((String) null));
    }

    @Test
    public void aTargetWithUnreadablePartsSerializesAgain() throws Exception {
        // Here the app_model lacks url and the first market lacks priority, so each of those parts
        // is unreadable. The rest of the target is still expected to read.
        TargetModel read = TargetModel.fromJson(new JSONObject()
                .put("app_model", new JSONObject().put("package_name", "com.app"))
                .put("fallback_url", "http://ads/landing")
                .put("markets", new JSONArray()
                        .put(new JSONObject().put("package_name", "com.market"))
                        .put(new JSONObject().put("package_name", "com.other").put("priority", 1))));

        assertNull(read.getAppModel());
        // The unreadable market is left out of the list rather than kept as null. toJson then
        // writes exactly the one market that is left.
        assertEquals(1, read.getMarketModel().size());
        assertEquals(1, read.toJson().getJSONArray("markets").length());
    }

    @Test
    public void theVideoAdThatShowBuildsSurvivesAParcel() throws Exception {
        VideoAd videoAd = new VideoAdBuilder()
                .setVideo(new VideoModelMapper().transform(VideoResponseEntity.parseJson(ResponsesTest.AD)))
                .setTitle("clip")
                .setContainerType(AdContainerType.VIDEO)
                .setMarkup("container")
                .setVideoUrl("/cache/clip.mp4")
                .setClickUrl("http://ads/click")
                .create();

        // The copy read back through VideoAd.CREATOR must keep every builder field and the nested
        // video model.
        VideoAd read = TestHost.parcel(videoAd, VideoAd.CREATOR);
        assertEquals("clip", read.getTitle());
        assertEquals("container", read.getMarkup());
        assertEquals("/cache/clip.mp4", read.getVideoUrl());
        assertEquals("http://ads/click", read.getClickUrl());
        assertEquals(AdContainerType.VIDEO, read.getContainerType());
        // Neither flag is set on the builder, so they come from the mapped video or the builder's
        // defaults; either way they must survive the parcel.
        assertTrue(read.isReward());
        assertFalse(read.isClosable());
        // The nested video keeps the server's URL, which is separate from the local file path
        // given to setVideoUrl.
        assertEquals("http://ads/v/clip.mp4", read.getVideo().getResponse().getVideoUrl());
        assertEquals("com.market", read.getVideo().getTarget().getMarketModel().get(0).getPackageName());
    }
}
