package app.common.type;

/**
 * The portal hosts Address builds its URLs on: test (UAT) or production, for pages or for sign-in.
 */
public enum DomainType {
    COMMON_UAT_DOMAIN,
    COMMON_PRODUCT_DOMAIN,
    COMMON_UAT_SIGN_DOMAIN,
    COMMON_PRODUCT_SIGN_DOMAIN
}
