/*
 * Checks WorkListServiceImpl.findWorkList against a mocked repository whose answer inspects the
 * paging the service started, fakes the count step, and returns two raw rows; the assertions pin
 * how rows become display fields.
 */
package com.evtetec.platform.operator.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.platform.operator.dto.WorkListDTO;
import com.evtetec.platform.operator.repository.WorkListRepository;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

@ExtendWith(MockitoExtension.class)
class WorkListServiceImplTest {

    @Mock
    private WorkListRepository repository;

    @InjectMocks
    private WorkListServiceImpl service;

    @Test
    void theTodoListIsTheFirstFiveWithTheCountedTotal() {
        when(repository.findWorkListDTO(any())).thenAnswer(call -> {
            // The service must start a page before querying: first row 0, five rows, with counting
            // on.
            Page<Object> page = PageHelper.getLocalPage();
            assertEquals(0, page.getStartRow());
            assertEquals(5, page.getPageSize());
            assertTrue(page.isCount());
            // What the paging interceptor does with the query: counts all rows, clears the page.
            page.setTotal(7);
            PageHelper.clearPage();
            return Arrays.asList(item("D", "d1", null), item(null, "-null-", LocalDate.now().plusDays(2) + " 12:00:00"));
        });

        ViewData<WorkListDTO> list = service.findWorkList();

        // The total comes from the page count 7, not the two rows returned, and is reported as a
        // String.
        assertEquals("7", list.getRecordsTotal());
        WorkListDTO first = list.getDatas().get(0);
        // Type "D" and id "d1" are joined with an underscore.
        assertEquals("D_d1", first.getSubjectionId());
        assertEquals("2024-03-05", first.getSendDate());
        assertEquals("10:30", first.getTimeSuffix());
        // No node limit gives no deadline text even though the flow limit lies next year.
        assertEquals("无期限", first.getDeadline());
        // A null type leaves the id unchanged.
        assertEquals("-null-", list.getDatas().get(1).getSubjectionId());
        // A node limit two days ahead at noon reads as due in two days.
        assertEquals("2天后到期", list.getDatas().get(1).getDeadline());
    }

    private static WorkListDTO item(String subjectionType, String subjectionId, String nodeLimit) {
        WorkListDTO item = new WorkListDTO();
        item.setSubjectionType(subjectionType);
        item.setSubjectionId(subjectionId);
        item.setSendTime("2024-03-05 10:30:00");
        item.setNodeLimitTime(nodeLimit);
        item.setFlowLimitTime((LocalDate.now().getYear() + 1) + "-01-01 00:00:00");
        return item;
    }
}
