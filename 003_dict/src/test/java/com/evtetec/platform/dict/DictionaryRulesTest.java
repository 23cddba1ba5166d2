package com.evtetec.platform.dict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.dict.entity.Dictionary;
import com.evtetec.platform.dict.repository.DictionaryRepository;
import com.evtetec.platform.dict.service.IDictionaryService;
import com.evtetec.platform.dict.service.impl.DictionaryServiceImpl;
import com.evtetec.platform.dict.web.DictionaryController;
import com.github.pagehelper.PageHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.validation.BeanPropertyBindingResult;

/**
 * Dictionary rules: the save checks, the up/down move and the on/off switch.
 */
class DictionaryRulesTest {

    private final IDictionaryService service = mock(IDictionaryService.class);
    private final DictionaryController controller = new DictionaryController();
    private final DictionaryRepository repository = mock(DictionaryRepository.class);
    private final DictionaryServiceImpl serviceImpl = new DictionaryServiceImpl();

    @BeforeEach
    void setUp() {
        new SpringContextHolder().setApplicationContext(mock(ApplicationContext.class));
        ReflectionTestUtils.setField(controller, "dictService", service);
        ReflectionTestUtils.setField(serviceImpl, "repository", repository);
    }

    @AfterEach
    void clearPage() {
        PageHelper.clearPage();
    }

    private String save(String code, String name, String value) {
        Dictionary dict = new Dictionary();
        dict.setDictCode(code);
        dict.setDictName(name);
        dict.setDictValue(value);
        return controller.save(dict, new BeanPropertyBindingResult(dict, "dictionary"));
    }

    @Test
    void saveRefusesEmptyFields() {
        assertTrue(save("", "n", "v").contains("字典编码不能为空"));
        assertTrue(save("c", null, "v").contains("字典名称不能为空"));
        assertTrue(save("c", "n", " ").contains("字典值不能为空"));
        verify(service, never()).saveDict(any());
    }

    @Test
    void saveRefusesDuplicatesInOrder() {
        when(service.getCountByDictCode(any())).thenReturn(1);
        assertTrue(save("c", "n", "v").contains("字典编码已存在"));
        when(service.getCountByDictCode(any())).thenReturn(0);
        when(service.getCountByDictName(any())).thenReturn(1);
        assertTrue(save("c", "n", "v").contains("字典名称已存在"));
        when(service.getCountByDictName(any())).thenReturn(0);
        when(service.getCountByDictValue(any())).thenReturn(1);
        assertTrue(save("c", "n", "v").contains("字典值已存在"));
        verify(service, never()).saveDict(any());
        when(service.getCountByDictValue(any())).thenReturn(0);
        assertTrue(save("c", "n", "v").contains("\"success\":true"));
        verify(service).saveDict(any());
    }

    @Test
    void moveUpSwapsOrderWithTheNeighbourAbove() {
        Dictionary self = dict("a", 5);
        Dictionary above = dict("b", 3);
        when(repository.getDictByDictCode("a")).thenReturn(self);
        when(repository.findDictPages(eq(self), eq("<="), eq(Arrays.asList("STATIC", "VARIABLE")), isNull()))
                .thenReturn(Collections.singletonList(above));
        assertTrue(serviceImpl.moveDict("a", "up", "STATIC", null));
        ArgumentCaptor<Dictionary> written = ArgumentCaptor.forClass(Dictionary.class);
        verify(repository, org.mockito.Mockito.times(2)).updateOrderNo(written.capture());
        assertEquals(3, written.getAllValues().get(0).getOrderNo());
        assertEquals(5, written.getAllValues().get(1).getOrderNo());
    }

    @Test
    void moveDownWithoutNeighbourIsRefused() {
        Dictionary self = dict("a", 5);
        when(repository.getDictByDictCode("a")).thenReturn(self);
        when(repository.findDictPages(eq(self), eq(">="), eq(Collections.singletonList("SYS")), eq("1")))
                .thenReturn(Collections.<Dictionary>emptyList());
        assertFalse(serviceImpl.moveDict("a", "down", "SYS", "1"));
        verify(repository, never()).updateOrderNo(any());
        when(service.moveDict(any(), any(), any(), any())).thenReturn(false);
        assertTrue(controller.moveUpOrDown("a", "down", null, "SYS").contains("\"success\":false"));
    }

    @Test
    void switchTurnsTheGivenStateOver() {
        serviceImpl.changeDictActive("x", 1);
        verify(repository).changeDictActive("x", 0);
        serviceImpl.changeDictActive("y", 0);
        verify(repository).changeDictActive("y", 1);
    }

    private static Dictionary dict(String code, int orderNo) {
        Dictionary dict = new Dictionary();
        dict.setId(code);
        dict.setDictCode(code);
        dict.setOrderNo(orderNo);
        return dict;
    }
}
