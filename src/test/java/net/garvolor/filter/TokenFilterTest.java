/*
 * Checks the token check on /mobile requests against real HTTP calls, with the token issued by
 * TokenService and kept in Redis under a key built from the user id and the mac. A request without
 * the token headers gets 400, and a wrong token or a token used from another mac gets 403. A
 * request that passes renews the key's expiry. Paths outside the check, and one exempt mobile
 * path, pass without a token.
 */
package net.garvolor.filter;

import static org.assertj.core.api.Assertions.assertThat;

import net.garvolor.service.TokenService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TokenFilterTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private TokenService tokenService;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Sets only the headers that are given non-null, so each call can leave out exactly the header
     * it tests.
     */
    private ResponseEntity<String> get(String url, String mac, String token, String userId) {
        HttpHeaders headers = new HttpHeaders();
        if (mac != null) {
            headers.set("mac", mac);
        }
        if (token != null) {
            headers.set("token", token);
        }
        if (userId != null) {
            headers.set("auth-userId", userId);
        }
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    @Test
    void tokenIsCheckedOnMobileRequests() {
        ResponseEntity<String> missing = get("/mobile/email/list", "mac1", null, "p1");
        // The 400 body names the headers token and auth-userId, and the later checks look for that
        // text to tell whether the check ran.
        assertThat(missing.getStatusCodeValue()).isEqualTo(400);
        assertThat(missing.getBody()).contains("\"success\":false").contains("token auth-userId");

        String token = tokenService.generateToken("p1", "mac1");
        assertThat(get("/mobile/email/list", "mac1", "wrong", "p1").getStatusCodeValue()).isEqualTo(403);
        // The token was issued for mac1, so presenting it with mac2 is refused like a wrong token.
        assertThat(get("/mobile/email/list", "mac2", token, "p1").getStatusCodeValue()).isEqualTo(403);

        // The key's life is cut to 5 seconds first; a request that passes must then push the
        // expiry back above 5 seconds, which shows that each successful check renews it.
        redis.expire("token:p1:mac1", java.time.Duration.ofSeconds(5));
        ResponseEntity<String> passed = get("/mobile/email/list", "mac1", token, "p1");
        assertThat(passed.getBody()).doesNotContain("token auth-userId").doesNotContain("token过期或不正确");
        assertThat(redis.getExpire("token:p1:mac1")).isGreaterThan(5);

        // getShowChannel is exempt and passes without a token.
        assertThat(get("/mobile/channel/getShowChannel", "mac1", null, "p1").getBody()).doesNotContain("token auth-userId");
        // A path parameter that spells out the exempt path does not exempt the email list: it
        // still answers 400 without a token.
        assertThat(get("/mobile/email/list;x=/mobile/channel/getShowChannel", "mac1", null, "p1").getStatusCodeValue())
            .isEqualTo(400);
        // Paths outside /mobile are not checked at all.
        assertThat(get("/other/page", "mac1", null, "p1").getBody()).doesNotContain("token auth-userId");
    }
}
