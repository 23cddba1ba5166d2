/*
 * Tests LoggerInterceptor and LogDefServiceImpl without a server: setUp binds a mock POST request
 * whose session names tenant "default" and user "u1", and each test drives the interceptor through
 * a mocked ProceedingJoinPoint around DemoController.run. Results are read from the static queue
 * of LogQueueFactory, which setUp empties first. One test checks which definitions match by key or
 * URL end, one that a failed call is queued as failure and rethrown, and one that a session
 * without a tenant skips both lookup and queueing.
 */
package com.evtetec.platform.log.service.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.log.LogTypeEnum;
import com.evtetec.platform.constants.log.OperResultEnum;
import com.evtetec.platform.log.dto.LogCheckDTO;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.queue.LogQueueFactory;
import com.evtetec.platform.log.service.ILogDefService;
import com.evtetec.platform.log.service.impl.LogDefServiceImpl;
import com.evtetec.profile.AppConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Which controller calls LoggerInterceptor queues for the log writers, and with what.
 */
class LoggerInterceptorTest {

    public static class DemoController {
        public String run() {
            return "ok";
        }
    }

    private final ILogDefService logDefService = mock(ILogDefService.class);
    private final LoggerInterceptor interceptor = new LoggerInterceptor();
    private final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/horizon/demo/info.do");
    private final MockHttpSession session = new MockHttpSession();

    @BeforeEach
    void setUp() {
        // The interceptor's service is replaced by field name, so the test controls which
        // definitions it sees; renaming that field breaks setUp.
        ReflectionTestUtils.setField(interceptor, "logDefService", logDefService);
        AppConfig.getProfile("configuration").setProperty("tenant.identifier", "system");
        session.setAttribute("HORIZON_SESSION_TENANT_CODE", "default");
        session.setAttribute("HORIZON_SESSION_USER_ID", "u1");
        request.setSession(session);
        // Binds the request to the current thread so code reading RequestContextHolder finds the
        // session; tearDown resets it so later tests start unbound.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        while (LogQueueFactory.getQueue().get() != null) {
            // drop what earlier tests queued
        }
    }

    @AfterEach
    void tearDown() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void settingsMatchByKeyOrUrlEndAndOnlyWhenActive() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.setEnvironment(new MockEnvironment().withProperty("url.suffix", ".do"));
        context.refresh();
        // The refreshed context with url.suffix ".do" is published through SpringContextHolder so
        // the service under test can read the suffix.
        new SpringContextHolder().setApplicationContext(context);
        List<LogDef> defs = Arrays.asList(def("byKey", "DemoController.run", null, "1"),
            def("byUrl", null, "/demo/info", "1"), def("inactive", "DemoController.run", null, "0"),
            def("otherUrl", null, "/demo/save", "1"));
        // Defs go straight into tenant t1's LOGDEF_LIST cache entry, which the service instance
        // built with new reads without any repository.
        HTenantCacheClient.put("t1", CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode(), defs, 0);
        LogCheckDTO check = new LogCheckDTO();
        check.setTenantCode("t1");
        check.setKey("DemoController.run");
        check.setOperUrl("/horizon/demo/info.do");

        List<LogDef> found = new LogDefServiceImpl().findLogDefs(check);

        // Trace: byKey matches the key, byUrl matches because "/horizon/demo/info.do" ends in
        // "/demo/info" once the ".do" suffix is set aside, inactive is dropped for active "0",
        // otherUrl ends differently; order follows the input list.
        assertEquals(Arrays.asList("byKey", "byUrl"), found.stream().map(LogDef::getId).collect(Collectors.toList()));
    }

    @Test
    void aFailedCallIsQueuedAsFailureAndTheErrorRethrown() throws Throwable {
        // The lookup mock returns one active operate definition, so the interceptor has something
        // to log.
        when(logDefService.findLogDefs(any())).thenReturn(Collections.singletonList(def("d1", "DemoController.run", null, "1")));
        IllegalStateException error = new IllegalStateException("boom");

        // assertSame proves the original exception object is rethrown, not wrapped or replaced.
        assertSame(error, assertThrows(IllegalStateException.class, () -> interceptor.executeHorizonLogger(call(() -> {
            throw error;
        }))));

        // The queued entry records FAILE's code "0" even though the call never returned.
        assertEquals(OperResultEnum.FAILE.getCode(), LogQueueFactory.getQueue().get().getOperResult());
    }

    @Test
    void withoutATenantNothingIsLookedUpOrQueued() throws Throwable {
        // A fresh session has no tenant code, which is the only difference from the other tests.
        request.setSession(new MockHttpSession());

        assertEquals("ok", interceptor.executeHorizonLogger(call(() -> "ok")));

        verify(logDefService, never()).findLogDefs(any());
        assertNull(LogQueueFactory.getQueue().get());
        // a failing call runs once and its error is rethrown
        ProceedingJoinPoint failing = call(() -> {
            throw new IllegalStateException("boom");
        });
        assertThrows(IllegalStateException.class, () -> interceptor.executeHorizonLogger(failing));
        // verify defaults to exactly one invocation, so a retried proceed would fail here.
        verify(failing).proceed();
    }

    private static ProceedingJoinPoint call(Callable<Object> body) throws Throwable {
        MethodSignature signature = mock(MethodSignature.class);
        when(signature.getMethod()).thenReturn(DemoController.class.getMethod("run"));
        ProceedingJoinPoint joinPoint = mock(ProceedingJoinPoint.class);
        when(joinPoint.getSignature()).thenReturn(signature);
        when(joinPoint.getTarget()).thenReturn(new DemoController());
        // Each proceed call runs the body and lets its exception escape directly, so tests can
        // simulate both success and failure.
        when(joinPoint.proceed()).thenAnswer(invocation -> body.call());
        return joinPoint;
    }

    private static LogDef def(String id, String key, String url, String active) {
        LogDef def = new LogDef();
        def.setId(id);
        // Every test definition is an operate-type log; only id, key, URL and active differ.
        def.setLogType(LogTypeEnum.OPERATE.getCode());
        def.setLogKey(key);
        def.setOperUrl(url);
        def.setActive(active);
        return def;
    }
}
