/*
 * Stores one token per user and device pair in Redis as a string value with a time-to-live in
 * seconds taken from configuration. The key is "token:" followed by personId, ":" and mac.
 * generateToken writes a new GUID, refreshToken writes a token the caller supplies, getToken reads
 * the value back and deleteToken removes it. The setter must run before any of these, because it
 * sets the string serializers used for every read and write.
 */
package net.garvolor.service.impl;

import java.util.concurrent.TimeUnit;

import net.garvolor.service.TokenService;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

public class TokenServiceImpl implements TokenService {

    /**
     * For example, personId "u1" and mac "aa" give the key "token:u1:aa".
     */
    private static final String SPLIT = ":";
    private static final String PREFIX = "token:";

    private RedisTemplate<Object, Object> redisTemplate;

    @Autowired
    private Y9ConfigurationProperties y9ConfigurationProperties;

    /**
     * 将 redisTemplate 的 key 和 value 序列化方式设为字符串
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Autowired
    public void setRedisTemplate(RedisTemplate redisTemplate) {
        // This changes the injected template instance itself, so other code sharing that same
        // instance also gets string serializers.
        RedisSerializer<String> stringSerializer = new StringRedisSerializer();
        
        redisTemplate.setKeySerializer(stringSerializer);
        redisTemplate.setValueSerializer(stringSerializer);
        redisTemplate.setHashKeySerializer(stringSerializer);
        redisTemplate.setHashValueSerializer(stringSerializer);
        
        this.redisTemplate = redisTemplate;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String getToken(String personId, String mac) {
        BoundValueOperations boundValueOperations = redisTemplate.boundValueOps(PREFIX + personId + SPLIT + mac);
        Object object = boundValueOperations.get();
        // Returns null when the key was never written, was deleted or has expired.
        return object == null ? null : object.toString();
    }

    @Override
    public String generateToken(String personId, String mac) {
        String token = Y9Guid.genGuid();
        long expire = y9ConfigurationProperties.getFeature().getSecurity().getToken().getExpire();
        // Overwrites any token already stored for this pair, so the earlier token stops matching.
        redisTemplate.opsForValue().set(PREFIX + personId + SPLIT + mac, token, expire, TimeUnit.SECONDS);
        return token;
    }

    @Override
    public String refreshToken(String personId, String mac, String token) {
        long expire = y9ConfigurationProperties.getFeature().getSecurity().getToken().getExpire();
        // Overwrites the stored value and restarts the expiry, and creates the key again if it had
        // expired.
        redisTemplate.opsForValue().set(PREFIX + personId + SPLIT + mac, token, expire, TimeUnit.SECONDS);
        return token;
    }

    @Override
    public void deleteToken(String personId, String mac) {
        redisTemplate.delete(PREFIX + personId + SPLIT + mac);
    }

}
