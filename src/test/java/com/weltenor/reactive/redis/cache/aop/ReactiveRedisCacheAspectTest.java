/*
 * Runs the app, then checks that a put fills the cache, a get is served from it, and after an
 * evict the method runs once and its result is cached.
 */
package com.weltenor.reactive.redis.cache.aop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import reactor.core.publisher.Mono;

class ReactiveRedisCacheAspectTest {

    @Test
    void putsCachesAndEvicts() {
        App app = SpringApplication.run(App.class).getBean(App.class);
        assertEquals("put", app.put("k", "put").block());
        assertEquals("put", app.get("k").block());
        app.evict("k").block();
        // After the evict the get misses, so the method runs and runs becomes 1.
        assertEquals("run1", app.get("k").block());
        // This get hits the cache, so the method is skipped and runs stays 1.
        assertEquals("run1", app.get("k").block());
    }

    @EnableAutoConfiguration
    static class App {
        static int runs;

        @ReactiveRedisCacheable(cacheName = "test", key = "#id")
        public Mono<String> get(String id) {
            return Mono.just("run" + ++runs);
        }

        @ReactiveRedisCachePut(cacheName = "test", key = "#id")
        public Mono<String> put(String id, String value) {
            return Mono.just(value);
        }

        @ReactiveRedisCacheEvict(cacheName = "test", key = "#p0")
        public Mono<Void> evict(String id) {
            return Mono.empty();
        }
    }
}
