/*
 * Checks how server answers become entities. A full ad is parsed, round-tripped through a Parcel
 * and mapped to a VideoModel. Error bodies are parsed, whether they are JSON or plain text. The
 * target pieces return null, not throwing, when a required key is missing.
 */
package ir.talriza.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import ir.talriza.TestHost;
import ir.talriza.ad.AdType;
import ir.talriza.core.entity.response.AppEntity;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.MarketEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.TargetEntity;
import ir.talriza.core.model.TargetModel;
import ir.talriza.video.VideoModelMapper;
import ir.talriza.video.model.VideoModel;
import ir.talriza.video.response.VideoResponseEntity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponsesTest {

    /**
     * A complete ad answer holding every part the mapper reads. The tests make variants of it by
     * string replacement.
     */
    public static final String AD = "{\"status\":200,\"data\":{\"adId\":12,\"adType\":3,\"impressionId\":\"imp-1\","
            + "\"errorRefreshInterval\":30,\"noContentRefreshInterval\":90,\"disableSdk\":false,"
            + "\"banner\":{\"url\":\"http://ads/b.png\"},"
            + "\"video\":{\"url\":\"http://ads/v/clip.mp4\",\"width\":640,\"height\":360},"
            + "\"target\":{\"fallbackUrl\":\"http://ads/landing\","
            + "\"app\":{\"url\":\"app://open\",\"packageName\":\"com.app\"},"
            + "\"market\":[{\"url\":\"market://a\",\"packageName\":\"com.market\",\"priority\":2}]}}}";

    @Test
    public void anAdAnswerIsParsedMappedAndSurvivesAParcel() throws Exception {
        // Every assertion below runs on the copy that came back from a Parcel, so it also covers
        // the writeToParcel and read order.
        VideoResponseEntity entity = TestHost.parcel(VideoResponseEntity.parseJson(AD), VideoResponseEntity.CREATOR);
        assertEquals(200, entity.getStatus());
        assertEquals(12, entity.getAdId());
        assertEquals("http://ads/b.png", entity.getBanner().getUrl());
        assertEquals("http://ads/v/clip.mp4", entity.getVideo().getUrl());
        assertEquals(360, entity.getVideo().getHeight());
        assertEquals("com.app", entity.getTarget().getAppEntity().getPackageName());
        assertEquals(2, entity.getTarget().getMarketEntity().get(0).getPriority());

        VideoModel model = new VideoModelMapper().transform(entity);
        assertEquals(AdType.VIDEO_REWARD, model.getAdType());
        assertEquals("http://ads/v/clip.mp4", model.getResponse().getVideoUrl());
        assertEquals(30, model.getErrorRefreshInterval());
        assertEquals(90, model.getNoContentRefreshInterval());
        TargetModel target = model.getTarget();
        assertEquals("http://ads/landing", target.getFallbackUrl());
        assertEquals("app://open", target.getAppModel().getUrl());
        assertEquals("com.market", target.getMarketModel().get(0).getPackageName());
        // Changing adType from 3 to 9 leaves the type null while the rest of the mapping still
        // succeeds.
        assertNull(new VideoModelMapper().transform(VideoResponseEntity.parseJson(AD.replace("\"adType\":3", "\"adType\":9"))).getAdType());
        // Renaming "video" to "clip" removes a required key, so parsing throws JSONException.
        assertThrows(JSONException.class, () -> VideoResponseEntity.parseJson(AD.replace("\"video\"", "\"clip\"")));
    }

    @Test
    public void anErrorIsParsedAndOnlyTextThatDoesNotParseBecomesA400() {
        ErrorResponseEntity error = TestHost.parcel(
                ErrorResponseEntity.fromJson("{\"status\":403,\"code\":17,\"message\":\"blocked\"}"), ErrorResponseEntity.CREATOR);
        assertEquals(403, error.getStatus());
        assertEquals(17, error.getCode());
        assertEquals("blocked", error.getMessage());

        // Text that is not JSON gives status 400, code 0, and keeps the text as the message.
        ErrorResponseEntity text = ErrorResponseEntity.fromJson("Bad Gateway");
        assertEquals(400, text.getStatus());
        assertEquals(0, text.getCode());
        assertEquals("Bad Gateway", text.getMessage());
        assertEquals(204, TestHost.parcel(new NoContentResponse(204), NoContentResponse.CREATOR).getStatus());
    }

    @Test
    public void targetPartsKeepTheirRequiredAndOptionalKeys() {
        // fallbackUrl alone makes a valid target, with the app and the market list left null.
        TargetEntity bare = TargetEntity.fromJson("{\"fallbackUrl\":\"http://ads/landing\"}");
        assertNull(bare.getAppEntity());
        assertNull(bare.getMarketEntity());
        // Without fallbackUrl the target is null, even when it has an empty market list.
        assertNull(TargetEntity.fromJson("{\"market\":[]}"));
        // A market entry without priority makes the whole target null.
        assertNull(TargetEntity.fromJson("{\"fallbackUrl\":\"u\",\"market\":[{\"url\":\"m\",\"packageName\":\"p\"}]}"));
        assertNull(MarketEntity.fromJson("{\"url\":\"m\",\"priority\":1}"));
        // The keys of an app are optional and default to an empty string, but text that is not
        // JSON gives null.
        assertEquals("", AppEntity.fromJson("{}").getPackageName());
        assertNull(AppEntity.fromJson("not json"));
    }
}
