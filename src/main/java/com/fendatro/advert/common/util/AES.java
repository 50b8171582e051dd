package com.fendatro.advert.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding over raw bytes (16-byte key and IV). A failure gives an empty array,
 * never an exception.
 */
public class AES {

    /**
     * The platform's own provider does AES/CBC; nothing to set up.
     */
    public static void initialize() {
    }

    public byte[] encrypt(byte[] content, byte[] key, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, content, key, iv);
    }

    public byte[] decrypt(byte[] content, byte[] key, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, content, key, iv);
    }

    private byte[] run(int mode, byte[] content, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * What an encrypted request leaves for its answer: whether encryption worked, and the IV used.
     */
    public static class EncryptBus {
        private boolean success;
        private String iv;

        public EncryptBus(boolean success, String iv) {
            this.success = success;
            this.iv = iv;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getIv() {
            return iv;
        }
    }
}
