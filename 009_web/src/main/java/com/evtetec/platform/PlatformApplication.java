/*
 * Starts the Spring Boot application, scanning components across all com.evtetec packages and
 * registering as MyBatis mappers only HRepository-annotated interfaces under com.evtetec.platform.
 */
package com.evtetec.platform;

import com.evtetec.core.common.annotation.HRepository;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 平台启动类
 */
@SpringBootApplication(scanBasePackages = "com.evtetec")
@MapperScan(basePackages = "com.evtetec.platform", annotationClass = HRepository.class)
public class PlatformApplication {

    public static void main(String[] args) {
        SpringApplication.run(PlatformApplication.class, args);
    }
}
