/*
 * Runtime-retained, method-only marker requesting cache removal; cacheName has no default, so
 * every use must name it.
 */
package com.weltenor.reactive.redis.cache.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * description: 用于移除缓存的注解，仅能用于方法上，
 * 其使用方法类似于Spring Cache的 {@link org.springframework.cache.annotation.CacheEvict}注解，
 * 但这里的cacheName属性是必须存在的，并且应该和@ReactiveRedisCacheable或者@ReactiveRedisCachePut指定的一致。
 *   </p>
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReactiveRedisCacheEvict {

    // Defaults to empty, unlike the required key of the put and cacheable markers.
    String key() default "";

    String cacheName();

    boolean allEntries() default false;

    // Defaults to false, like allEntries.
    boolean beforeInvocation() default false;

}
