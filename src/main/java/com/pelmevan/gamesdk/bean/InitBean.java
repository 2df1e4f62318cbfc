/*
 * Read-only holder for the init response data: a secret string, two page URLs and a nested
 * account-generation config, each null when the response omits it.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 初始化接口返回的 data，由 Gson 填充
 */
public class InitBean {

    /** 一键登录密钥 */
    private String secretInfo;
    private String privateH5Url;
    private String registerH5Url;
    private UserAccountConfig userAccountConfig;

    public String getSecretInfo() {
        return secretInfo;
    }

    public String getPrivateH5Url() {
        return privateH5Url;
    }

    public String getRegisterH5Url() {
        return registerH5Url;
    }

    public UserAccountConfig getUserAccountConfig() {
        return userAccountConfig;
    }

    /**
     * 快速注册账号的生成规则：前缀 + 从 random 中随机取 length 个字符
     */
    public static class UserAccountConfig {

        private String prefix;
        private String random;
        /**
         * Number of characters to take from random; 0 when the response omits it.
         */
        private int length;

        public String getPrefix() {
            return prefix;
        }

        public String getRandom() {
            return random;
        }

        public int getLength() {
            return length;
        }
    }
}
