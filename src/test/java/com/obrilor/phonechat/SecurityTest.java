/*
 * Signs a purchase-like JSON string with a freshly generated 2048-bit RSA key and checks that
 * verifyPurchase accepts only that signature, over that exact data, with that key.
 */
package com.obrilor.phonechat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void verifiesOnlyRealSignatureOverTheSameData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives the X.509 form that verifyPurchase decodes, and NO_WRAP keeps the
        // base64 on one line.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"t\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        // The signing steps mirror the verifier: SHA1withRSA over the UTF-8 bytes of the same
        // string.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Changing one character of the data must fail verification.
        assertFalse(Security.verifyPurchase(key, data.replace("GPA.1", "GPA.2"), signature));
        // An empty signature, one that is not base64, and a first argument other than the
        // generated key all give false.
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase(key, data, "not base64!"));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, signature));
    }
}
