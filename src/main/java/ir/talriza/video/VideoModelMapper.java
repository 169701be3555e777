/*
 * Converts a parsed video ad response into the VideoModel that the ad and its player use, copying
 * each field through builders. The response's video object becomes a VideoInfo, its banner becomes
 * a BannerModel, and its target, app and market entities become their model counterparts through
 * transformTarget. The numeric adType code is resolved to an AdType here, so later code works only
 * with the enum or null.
 */
package ir.talriza.video;

import ir.talriza.ad.AdType;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.core.entity.response.AppEntity;
import ir.talriza.core.entity.response.MarketEntity;
import ir.talriza.core.entity.response.TargetEntity;
import ir.talriza.core.model.AppModel;
import ir.talriza.core.model.MarketModel;
import ir.talriza.core.model.TargetModel;
import ir.talriza.core.model.mapper.IMapepr;
import ir.talriza.video.model.VideoInfoBuilder;
import ir.talriza.video.model.VideoModel;
import ir.talriza.video.model.VideoModelBuilder;
import ir.talriza.video.response.VideoEntity;
import ir.talriza.video.response.VideoResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's video ad into the model the ad and its player use. An adType code that no
 * AdType has maps to a null type.
 */
public final class VideoModelMapper implements IMapepr<VideoModel, VideoResponseEntity> {

    @Override
    public VideoModel transform(VideoResponseEntity entity) {
        // The video, banner and target of the entity are all dereferenced without null checks, so
        // each must be present before transform is called.
        VideoEntity video = entity.getVideo();
        // An adType of 3 gives AdType.VIDEO_REWARD, as ResponsesTest shows, while an unmatched
        // code such as 9 gives a null type and the rest of the model is still built.
        return new VideoModelBuilder()
                .setImpressionId(entity.getImpressionId())
                .setAdId(entity.getAdId())
                .setTarget(transformTarget(entity.getTarget()))
                .setRefreshInterval(entity.getRefreshInterval())
                .setAdType(AdType.fromCode(entity.getAdType()))
                .setPriceModel(entity.getPriceModel())
                .setResponse(new VideoInfoBuilder()
                        .setAdUrl(video.getUrl())
                        .setImageUrl(video.getThumbnailUrl())
                        .setWidth(video.getWidth())
                        .setHeight(video.getHeight())
                        .create())
                .setBanner(new BannerModel(entity.getBanner().getUrl()))
                .setErrorRefreshInterval(entity.getErrorRefreshInterval())
                .setNoContentRefreshInterval(entity.getNoContentRefreshInterval())
                .setJsClientVersion(entity.getJsClientVersion())
                .setDisableSdk(entity.isDisableSdk())
                .setImpressionUrl(entity.getImpressionUrl())
                .create();
    }

    /**
     * Keeps absence distinct from emptiness: a target with no app gives a null AppModel and one
     * with no market list gives a null list, not an empty one. For example, a single market with
     * priority 2 becomes a one-element list holding a MarketModel with priority 2.
     */
    private static TargetModel transformTarget(TargetEntity target) {
        AppEntity app = target.getAppEntity();
        List<MarketModel> markets = null;
        // Only a non-null market list allocates a result list, so an empty list maps to an empty
        // list and a missing one stays null.
        if (target.getMarketEntity() != null) {
            markets = new ArrayList<>();
            for (MarketEntity market : target.getMarketEntity()) {
                markets.add(new MarketModel.Builder()
                        .setUrl(market.getUrl())
                        .setPackageName(market.getPackageName())
                        .setPriority(market.getPriority())
                        .build());
            }
        }
        return new TargetModel.Builder()
                .setAppModel(app == null ? null : new AppModel.Builder()
                        .setUrl(app.getUrl())
                        .setPackageName(app.getPackageName())
                        .build())
                .setFallbackUrl(target.getFallbackUrl())
                .setMarketModel(markets)
                .build();
    }
}
