/*
 * Stand-in for the workflow engine. Its queries read the engine's tables (db/stubs-schema.sql,
 * statements in mapper/stubs/WorkflowEngine.xml), paged by the PageHelper page the caller starts.
 * Of the engine's own work it holds only the two steps that call project beans: the check before
 * a flow action (the IFlowOtherOperateService hooks) and the module import into a data source
 * (the InitDataService beans).
 */
package com.evtetec.workflow;

import com.alibaba.fastjson.JSON;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowAuthor;
import com.evtetec.workflow.support.model.FlowNextNode;
import com.evtetec.workflow.support.service.IFlowOtherOperateService;
import com.evtetec.workflow.system.entity.SysDataSource;
import com.evtetec.workflow.system.service.ISysDataSourceService;
import com.evtetec.workflow.todo.entity.Instance;
import com.evtetec.workflow.todo.service.IWorkTodoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class WorkflowEngine implements IWorkTodoService, IFlowService, ISysDataSourceService {

    private static final String NS = "com.evtetec.workflow.WorkflowEngine.";

    @Autowired
    private SqlSession sqlSession;

    @Autowired(required = false)
    private List<IFlowOtherOperateService> actionHooks = Collections.emptyList();

    @Autowired(required = false)
    private List<InitDataService> initServices = Collections.emptyList();

    /**
     * The instances that the filter's creator started.
     */
    @Override
    public List<Instance> findHadstartedlist(Instance filter) {
        return sqlSession.selectList(NS + "findHadstartedlist", filter);
    }

    /**
     * The flow definitions with the filter's active flag, limited to listFlowId when it is set.
     */
    @Override
    public List<FlowDef> findFlowList(FlowDef filter) {
        return sqlSession.selectList(NS + "findFlowList", filter);
    }

    /**
     * The data sources of the tenants.
     */
    @Override
    public List<SysDataSource> findParam(SysDataSource filter) {
        List<SysDataSource> list = new ArrayList<>();
        for (Map<String, String> tenant : ThirdAdapterFactory.getTenantInfo().getTenants()) {
            SysDataSource dataSource = new SysDataSource();
            dataSource.setIdentifier(tenant.get("dbidentifierflag"));
            dataSource.setName(tenant.get("tenantname"));
            list.add(dataSource);
        }
        return list;
    }

    /**
     * The check before a flow action: operateFlag ("0" = send) and one selectAuthor per next
     * node (";"-joined TYPE_id handlers) go through the hooks, the first refusal stops.
     * Answers success, operateStatus and operateMsg.
     */
    @RequestMapping("${url.prefix}/flow/action/check${url.suffix}")
    @ResponseBody
    public String checkAction(HttpServletRequest req, @RequestParam(required = false) String operateFlag,
            @RequestParam(required = false) String[] selectAuthor) {
        FlowAction action = new FlowAction();
        action.setOperateFlag(operateFlag);
        for (String authors : selectAuthor == null ? new String[0] : selectAuthor) {
            FlowNextNode node = new FlowNextNode();
            node.getAuthors().put("author", new FlowAuthor(authors));
            action.getNextNodes().add(node);
        }
        boolean success = true;
        for (IFlowOtherOperateService hook : actionHooks) {
            if (success) {
                success = hook.beforeActionExecute(req, action, new WorkParaBean());
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", success);
        result.put("operateStatus", action.getOperateStatus());
        result.put("operateMsg", action.getOperateMsg());
        return JSON.toJSONString(result);
    }

    /**
     * Imports the module's init data into the data source (identifier, default: the default one).
     */
    @RequestMapping("${url.prefix}/init/module${url.suffix}")
    @ResponseBody
    public String importModule(@RequestParam String module, @RequestParam(required = false) String identifier) {
        String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        String target = identifier == null ? defaultIdentifier : identifier;
        for (InitDataService service : initServices) {
            service.setInitDataSource(new InitDataSource(target, String.valueOf(target.equals(defaultIdentifier))));
            service.init(module);
        }
        return JSON.toJSONString(Collections.singletonMap("success", true));
    }
}
