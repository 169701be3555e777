/*
 * Maps the server's integer adType code to a type and the container it needs.
 */
package ir.talriza.ad;

/**
 * Ad types with the code the server sends as adType, and the container each is shown in.
 */
public enum AdType {
    VIDEO_CLOSABLE(1, AdContainerType.VIDEO),
    VIDEO_SKIPPABLE(2, AdContainerType.VIDEO),
    VIDEO_REWARD(3, AdContainerType.VIDEO);

    private final int code;
    private final AdContainerType containerType;

    AdType(int code, AdContainerType containerType) {
        this.code = code;
        this.containerType = containerType;
    }

    public AdContainerType getContainerType() {
        return containerType;
    }

    /**
     * Returns null for a code no type has.
     */
    public static AdType fromCode(int code) {
        // Linear search of values(): codes must stay distinct or the first match wins. Example: 2
        // gives VIDEO_SKIPPABLE, 4 gives null.
        for (AdType adType : values()) {
            if (adType.code == code)
                return adType;
        }
        return null;
    }
}
