/*
 * Verifies a base64 RSA signature over a string against a base64 X.509 public key, turning every
 * decode or crypto failure into false instead of an exception.
 */
package com.obrilor.phonechat;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature that Google Play puts on a purchase.
 */
public class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * True only when signature (base64) is a SHA1withRSA signature of signedData made with the
     * private key of base64PublicKey (a base64 X.509 RSA public key). Empty input, a key or
     * signature that does not decode, and a mismatch all give false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes; a key that decodes to
            // anything else throws InvalidKeySpecException, a GeneralSecurityException caught
            // below.
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            // The string is verified as its UTF-8 bytes, so the signer must have signed that exact
            // encoding of the same text.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
