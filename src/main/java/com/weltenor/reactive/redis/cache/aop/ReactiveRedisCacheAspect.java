/*
 * Caches the Mono results of annotated methods in Redis. Each advice builds a key from a cache
 * name and a SpEL expression over the arguments, then chains a Redis read, write or delete with
 * the method's Mono, so nothing runs until subscription.
 */
package com.weltenor.reactive.redis.cache.aop;

import java.time.Duration;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.data.redis.core.ReactiveRedisTemplate;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import reactor.core.publisher.Mono;

/**
 * <p>
 * description: 使三个缓存注解生效的切面。
 *   </p>
 */
@Aspect
public class ReactiveRedisCacheAspect {

    @Autowired
    private ReactiveRedisTemplate<Object, Object> redisTemplate;

    /**
     * Mono.defer invokes the method only when the get completes empty, then caches its result.
     */
    @Around("@annotation(cacheable)")
    public Object cacheable(ProceedingJoinPoint point, ReactiveRedisCacheable cacheable) {
        String key = key(point, cacheable.cacheName(), cacheable.key());
        return redisTemplate.opsForValue().get(key).switchIfEmpty(Mono.defer(() -> put(point, key, cacheable.timeout())));
    }

    @Around("@annotation(cachePut)")
    public Object cachePut(ProceedingJoinPoint point, ReactiveRedisCachePut cachePut) {
        return put(point, key(point, cachePut.cacheName(), cachePut.key()), cachePut.timeout());
    }

    @Around("@annotation(cacheEvict)")
    public Object cacheEvict(ProceedingJoinPoint point, ReactiveRedisCacheEvict cacheEvict) {
        Mono<Long> delete = redisTemplate.delete(key(point, cacheEvict.cacheName(), cacheEvict.key()));
        // With beforeInvocation the delete runs first; otherwise it follows the emitted value, or
        // an empty completion via switchIfEmpty.
        return cacheEvict.beforeInvocation() ? delete.then(proceed(point))
                : proceed(point).delayUntil(value -> delete).switchIfEmpty(delete.then());
    }

    private Mono<Object> put(ProceedingJoinPoint point, String key, long timeout) {
        // The value is emitted only after the write, which expires after timeout seconds,
        // completes; an empty result stores nothing.
        return proceed(point).delayUntil(value -> redisTemplate.opsForValue().set(key, value, Duration.ofSeconds(timeout)));
    }

    private Mono<Object> proceed(ProceedingJoinPoint point) {
        try {
            // A failed cast to Mono is caught here too and surfaces as an error signal.
            return Mono.from((Mono<?>) point.proceed());
        } catch (Throwable e) {
            return Mono.error(e);
        }
    }

    private String key(ProceedingJoinPoint point, String cacheName, String key) {
        // Cache name test with key #id and argument k gives test::k; #p0 addresses the first
        // argument by position.
        return cacheName + "::" + new SpelExpressionParser().parseExpression(key).getValue(new MethodBasedEvaluationContext(
                null, ((MethodSignature) point.getSignature()).getMethod(), point.getArgs(),
                new DefaultParameterNameDiscoverer()));
    }
}
