/*
 * Detects a change of biometric enrollment through an AES key kept in the Android Keystore under
 * the alias "fingerPrintKey", built so the keystore invalidates it when a new biometric is
 * enrolled. hasFingerPrintChanged creates the key if getSecretKey finds none, then initialises the
 * cipher from getCipher with it; success reports false, while KeyPermanentlyInvalidatedException
 * leads to a fresh key under the same alias and a report of true. The private helpers swallow
 * every exception, answering null or doing nothing.
 */
package com.minonia.YESUA;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.security.InvalidKeyException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class RNFingerprintChangeModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    RNFingerprintChangeModule(ReactApplicationContext reactContext) {
      super(reactContext);
      this.reactContext = reactContext;
    }
  
    @Override
    public String getName() {
      return "RNFingerprintChangeModule";
    }
    @ReactMethod
    public void testingCall(Promise promise) {
      promise.resolve("Hello from RNFingerprintChangeModule");
    }

    // Reports through successCallback whether the biometric enrollment has changed.
    @ReactMethod
    public void hasFingerPrintChanged(Callback cancelCallback, Callback successCallback) {
      Cipher cipher = getCipher();
      SecretKey secretKey = getSecretKey();
      secretKey = getSecretKey();

      // Stays false when the key initialises the cipher, so an unchanged enrollment and a first
      // call that has just created the key both report false.
      Boolean shouldAuthenticateFirst = false;

      if (secretKey == null) {
        // These settings must match the transformation in getCipher, AES/CBC/PKCS7Padding, or
        // cipher.init rejects the key.
        KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("fingerPrintKey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
          .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
          .setUserAuthenticationRequired(true)
          // Invalidate the keys if the user has registered a new biometric
          // credential, such as a new fingerprint.
          .setInvalidatedByBiometricEnrollment(true)
          .build();

          // Stored under the same alias that getSecretKey reads, so the init below finds the new
          // key.
          generateSecretKey(keySpec);
      }

      try {
          // Initializing the cipher fails if the key was invalidated.
          cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
          successCallback.invoke(shouldAuthenticateFirst);
      } catch (KeyPermanentlyInvalidatedException e) {
          // The enrollment changed: create a fresh key and report the change.
          KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("fingerPrintKey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
          .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
          .setUserAuthenticationRequired(true)
          // Invalidate the keys if the user has registered a new biometric
          // credential, such as a new fingerprint.
          .setInvalidatedByBiometricEnrollment(true)
          .build();

          // Generating under the same alias replaces the invalidated entry, so the next call
          // initialises fine and reports false until enrollment changes again.
          generateSecretKey(keySpec);
          shouldAuthenticateFirst = true;
          successCallback.invoke(shouldAuthenticateFirst);
 
      } catch (InvalidKeyException e) {
        // Handle invalidation failure.
        shouldAuthenticateFirst = false;
        // This catch must follow the one above, since KeyPermanentlyInvalidatedException is a
        // subclass of InvalidKeyException; any other key error reports false.
        successCallback.invoke(shouldAuthenticateFirst);
      }
      
    }

    private void  generateSecretKey(KeyGenParameterSpec keyCipherSpec) {
        try {
          KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
          keyGenerator.init(keyCipherSpec);
          keyGenerator.generateKey();
        } catch (Exception e) {
          // Failure is silent; the alias then holds no key and getSecretKey returns null.
          return ;
        }
      }
      private Cipher getCipher() {
        try {
          return Cipher.getInstance("AES/CBC/PKCS7Padding");
      } catch (Exception e) {
        return null;
      }
    }

    private SecretKey getSecretKey (){
      try{
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A keystore must be loaded before it is read; the AndroidKeyStore provider takes null
        // because it has no file or password.
        keyStore.load(null);
        // Returns null when no entry exists for the alias; any exception, such as a failed load,
        // also yields null.
        return (SecretKey) keyStore.getKey("fingerPrintKey", null);
      } catch (Exception e) {
        return null; 
      }
    }
}
