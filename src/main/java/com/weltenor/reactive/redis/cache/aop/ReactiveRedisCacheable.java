/*
 * Runtime-retained, method-only marker for caching a reactive method's result; it has the same
 * members and defaults as the put marker.
 */
package com.weltenor.reactive.redis.cache.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * description: 用于缓存响应式方法返回值的注解，其使用方法类似于Spring Cache的 {@link org.springframework.cache.annotation.Cacheable}注解。
 *   </p>
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReactiveRedisCacheable {

    String key();

    String cacheName();

    // Defaults to 86400, from 24 * 60 * 60.
    long timeout() default 24 * 60 * 60L;
}
