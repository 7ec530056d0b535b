package lib.shared;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;

public final class SignatureKey implements Key {
    private final ObjectKey key;
    public SignatureKey(Object object) {
        key = new ObjectKey(object);
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }
    @Override
    public boolean equals(Object o) {
        return o instanceof SignatureKey && key.equals(((SignatureKey) o).key);
    }
    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
