/*
 * Imports module files into a data source during initialization. setInitDataSource must be called
 * before init, which reads the identifier and default flag, loads each .wd file in the module
 * directory as one string and passes it to TransferData. Each outcome is printed; after a
 * successful import into a non-default source, view and table records are pointed at it and fixed
 * menus and roles are removed.
 */
package com.evtetec.platform.commons.service.impl;

import com.google.common.base.Objects;
import com.evtetec.db.Access;
import com.evtetec.designer.business.TransferData;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;
import com.evtetec.workflow.init.service.impl.AbstractInitBaseService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class InitModuleServiceImpl extends AbstractInitBaseService implements InitDataService {

	private InitDataSource dataSource;

	@Override
	public void init(String module) {
		String identifier = dataSource.getIdentifier();
		String isDefault = dataSource.getIsDefault();
		File[] files = getFiles(module);
		for(File file : files){
			if(isWdFile(file)){
				String str = getModuleString(file);
				// String.getBytes uses the platform default charset.
				String[] result = TransferData.getInstance().importDataByTenantCode(str.getBytes(), false, identifier, 0, "", null, "");
				if(result != null){
					// A null result or a second element equal to the failure marker counts as
					// failure; any other result counts as success.
					if(Objects.equal(result[1], "失败")){
						System.out.println("[" + file.getName() + "】模块导入失败，请通过定制工具手工导入！");
					}else{
						// 非默认数据源导入后需更新租户信息
						if(Objects.equal("false", isDefault)){
							updateTenantInfo(identifier);
						}
						System.out.println("[" + file.getName() + "】模块导入成功！");
					}
				}else{
					System.out.println("[" + file.getName() + "】模块导入失败，请通过定制工具手工导入！");
				}
			}
		}
	}

	@Override
	public void setInitDataSource(InitDataSource dataSource) {
		this.dataSource = dataSource;
	}
	

	private String getModuleString(File file){
		StringBuilder temp = new StringBuilder();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
            String str;
            // readLine drops line breaks, so lines are joined with no separator; on a read error
            // the trace is printed and whatever was read so far is returned.
            while ((str = in.readLine()) != null) {
                temp.append(str);
            }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			 if (in != null) {
	             try {
					in.close();
				} catch (IOException e) {
				}
	         }
		}
		return temp.toString();
	}
	
	/**
	 * 
	 * <p>Description:获取数据文件集合</p>
	 *
	 * @param module
	 * @return
	 */
	protected File[] getFiles(String module){
		String filePath = initFilePath()+"/"+module+"/module";
		File file =new File(filePath);
		// A missing module directory yields an empty array, so init imports nothing.
		if(!file.isDirectory()){
			return new File[]{};
		}
		return file.listFiles();
	}
	
	private static boolean isWdFile(File file){
		// Case-insensitive match on a .wd suffix with at least one character before it; "A.WD"
		// matches, ".wd" does not.
		return file.getName().toLowerCase().matches("^.+\\.wd$");
	}
	
	/**
	 * 
	 * <p>Description:导入模块后，更新视图和表的数据源标识，并删除指定的菜单和角色</p>
	 *
	 * @param identifier 数据源标识
	 */
	private void updateTenantInfo(String identifier){
		String updateView = "UPDATE TF_HORIZON_VIEW SET DBIDENTIFIER='" + identifier + "' WHERE (DBIDENTIFIER='system' OR DBIDENTIFIER='SYSTEM' OR DBIDENTIFIER IS NULL)";
		String updateTable = "UPDATE TF_HORIZON_TABLE SET DBIDENTIFIER='" + identifier + "' WHERE (DBIDENTIFIER='SYSTEM' OR DBIDENTIFIER IS NULL)";
		String deleteMenu = "DELETE FROM TS_HORIZON_MENU WHERE ID IN('HZ2886865d59496f015d59dfccff0018','HZ2886865d59496f015d59e08a2f0019','HZ2886865d59496f015d59e129ff001a','HZ2886865d59496f015d59e1e7be001b','HZ282e815fd88463015fd88c075f0001')";
		String deleteRole = "DELETE FROM TP_HORIZON_ROLE WHERE BIZ_ID IN('HZ2886865d59496f015d59dfccff0018','HZ2886865d59496f015d59e08a2f0019','HZ2886865d59496f015d59e129ff001a','HZ2886865d59496f015d59e1e7be001b','HZ282e815fd88463015fd88c075f0001')";
		// LinkedHashMap keeps insertion order, so the four statements reach Access.executeUpdate
		// in the written order, each with no parameters.
		Map<String, List<Object>> mapSqlParameters = new LinkedHashMap<String,List<Object>>();
		mapSqlParameters.put(updateView, null);
		mapSqlParameters.put(updateTable, null);
		mapSqlParameters.put(deleteMenu, null);
		mapSqlParameters.put(deleteRole, null);
		Access.executeUpdate(mapSqlParameters, identifier);
	}
	
}
