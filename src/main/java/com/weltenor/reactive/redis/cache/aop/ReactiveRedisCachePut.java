/*
 * Runtime-retained, method-only marker declaring a cache write; key and cacheName have no defaults
 * and must be given.
 */
package com.weltenor.reactive.redis.cache.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * description:  用于声明缓存的注解，仅能用于方法上。
 *   </p>
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReactiveRedisCachePut {

    String key();

    String cacheName();

    // Defaults to 86400, from 24 * 60 * 60.
    long timeout() default 24 * 60 * 60L;
}
