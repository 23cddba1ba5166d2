/*
 * Builds a three-level chain of position types with random codes, then checks save validation, the
 * parent rules on update, info, tree, code check and deletion. Requests go through call under
 * /horizon/manager/org/position/type in one admin session. Ids come back from
 * TO_HORIZON_POSITION_TYPE through idOf. Deletion has to run from the grandchild up, because a
 * type with children is refused.
 */
package com.evtetec.platform.org;

import static com.evtetec.platform.org.DeptTest.answer;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.platform.LoginSupport;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Position-type jobs under /horizon/manager/org/position/type, as the logged-in admin.
 */
@SpringBootTest
@AutoConfigureMockMvc
class PositionTypeTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private ResultActions call(MockHttpSession admin, String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/org/position/type" + path, admin, params);
        return mvc.perform(request);
    }

    /**
     * Looks up a type id by its category code; queryForObject needs exactly one row, so codes must
     * be unique.
     */
    private String idOf(String code) {
        return jdbc.queryForObject("SELECT ID FROM TO_HORIZON_POSITION_TYPE WHERE CATEGORY_CODE = ?", String.class, code);
    }

    @Test
    void positionTypes() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        // "T" plus 8 random UUID characters; the lower types add "c", "g" or "x" to it.
        String code = "T" + UUID.randomUUID().toString().substring(0, 8);
        // root_node_id as parentId makes a top-level type.
        call(admin, "/save.do", "id", "", "categoryName", "类" + code, "categoryCode", code, "parentId", "root_node_id",
                "comments", "说明").andExpect(content().string(answer(true, "保存成功")));
        String type = idOf(code);
        call(admin, "/save.do", "id", "", "categoryName", "子类", "categoryCode", code + "c", "parentId", type)
                .andExpect(content().string(answer(true, "保存成功")));
        String child = idOf(code + "c");
        call(admin, "/save.do", "id", "", "categoryName", "孙类", "categoryCode", code + "g", "parentId", child)
                .andExpect(content().string(answer(true, "保存成功")));
        // A non-numeric orderNo fails; only success false is checked, not the message.
        call(admin, "/save.do", "id", "", "categoryName", "类x", "categoryCode", code + "x", "parentId", type, "orderNo", "x")
                .andExpect(content().string(containsString("\"success\":false")));

        // A type cannot be its own parent.
        call(admin, "/save.do", "id", type, "categoryName", "类改", "categoryCode", code, "parentId", type)
                .andExpect(content().string(answer(false, "上级类别不能是本类别")));
        // Both the child and the grandchild are refused as parent, so the check covers the whole
        // subtree and not just direct children.
        call(admin, "/save.do", "id", type, "categoryName", "类改", "categoryCode", code, "parentId", child)
                .andExpect(content().string(answer(false, "上级类别不能是本类别的下级类别")));
        call(admin, "/save.do", "id", type, "categoryName", "类改", "categoryCode", code, "parentId", idOf(code + "g"))
                .andExpect(content().string(answer(false, "上级类别不能是本类别的下级类别")));
        // Moving back under root_node_id is accepted; comments is not sent here, yet info below
        // still shows the value from the first save.
        call(admin, "/save.do", "id", type, "categoryName", "类改", "categoryCode", code, "parentId", "root_node_id")
                .andExpect(content().string(answer(true, "保存成功")));
        // info takes the id as typeId, not as id.
        call(admin, "/info.do", "typeId", type).andExpect(content().string(allOf(containsString("\"categoryName\":\"类改\""),
                containsString("\"comments\":\"说明\""))));
        call(admin, "/tree.do").andExpect(content().string(containsString("\"id\":\"" + child + "\",\"name\":\"子类\"")));
        call(admin, "/code/check.do", "categoryCode", code).andExpect(content().string("false"));
        call(admin, "/code/check.do", "categoryCode", code, "id", type).andExpect(content().string("true"));

        // The top type still has children, so it cannot be deleted yet.
        call(admin, "/delete.do", "ids", type).andExpect(content().string(answer(false, "要删除的岗位类别下有子类别，不能删除")));
        call(admin, "/delete.do", "ids", idOf(code + "g")).andExpect(content().string(answer(true, "删除成功")));
        call(admin, "/delete.do", "ids", child).andExpect(content().string(answer(true, "删除成功")));
        call(admin, "/delete.do", "ids", type).andExpect(content().string(answer(true, "删除成功")));
        call(admin, "/tree.do").andExpect(content().string(not(containsString(type))));
    }
}
