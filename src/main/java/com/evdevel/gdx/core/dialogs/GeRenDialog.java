/*
 * Builds a change-password dialog on FunctionDialog. It has a row with the logged-in user's login
 * name, two masked password fields and a save button, laid out as label and control rows in the
 * inherited backLyout table. Saving runs local checks in order: the new password is present, it
 * has at most 10 characters, the repeat is present and the repeat is equal. Only then does it post
 * the new password as "modif". A true reply also stores the new password as the account's
 * password.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class GeRenDialog extends FunctionDialog{ 
 
	public GeRenDialog() {
		final Label repaw,paw,user; 	
		final EditView repawEditView, pawEditView; 
		 user = new Label("用户账号", ResFactory.getRes().getSkin());
		 // The login name is read-only here and sits in a fixed 180x40 table, the same size as the
		 // two edit fields, so the right column lines up.
		 Table table = new Table(ResFactory.getRes().getDrawable("186"));
		 table.setSize(180, 40);
		 
		 Label nickLabel = new Label("   "+Singleton.getIntance().getUserData().getLoginname(), ResFactory.getRes().getSkin());
		 nickLabel.setSize(180, 40); 
		 // addActor, not add, places the label at the table's origin with no cell layout. The
		 // three leading spaces in its text act as a left inset.
		 table.addActor(nickLabel);
			
		 paw = new Label("输入新密码", ResFactory.getRes().getSkin());
 		pawEditView = new EditView("", ResFactory.getRes().getSkin(),Director.getIntance().keyBoardInterface);
		pawEditView.setSize(180, 40);
		
 		
		 repaw = new Label("重复新密码", ResFactory.getRes().getSkin());
		 repawEditView = new EditView("", ResFactory.getRes().getSkin(),Director.getIntance().keyBoardInterface);
		 repawEditView.setSize(180, 40); 

		pawEditView.setHint("密码不能超10字符!");
		pawEditView.setPasswordCharacter('*');
		pawEditView.setPasswordMode(true);
		repawEditView.setHint("请重复输入密码!");
		repawEditView.setPasswordCharacter('*');
		repawEditView.setPasswordMode(true);
		      
		 
 	     // Relies on backLyout already existing, because initBackLayout creates it. Each row puts
 	     // a right-aligned label in column one and a left-aligned control in column two, and ends
 	     // with row().
 	     backLyout.row().padTop(15);
		 backLyout.add(user).padBottom(15).right().padRight(10);
		 backLyout.add(table).padBottom(15).left().padLeft(10).row();
		 
		 backLyout.add(paw).padBottom(15).right().padRight(10);
		  backLyout.add(pawEditView).padBottom(15).left().padLeft(10).row();
		 backLyout.add(repaw).padBottom(15).right().padRight(10);
        backLyout.add(repawEditView).padBottom(15).left().padLeft(10).row();
		 
		 TextButton save = Tools.createTextButton("保存", ResFactory.getRes().getSkin(), "regist");
		 save.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Each failing check shows a toast and posts nothing. Only the fully nested
				// success path reaches the network call.
				if(!"".equals(pawEditView.getText()) && pawEditView.getText() != null){
					// Length counts Java chars, so 10 characters passes and 11 is rejected.
					if(pawEditView.getText().length() > 10){
						Toast.makeText(Director.getIntance().coverStage, "密码不能超过10个字节!").show();
						System.out.println("密码不能超过10个字节!");
					}else{
							if(!"".equals(repawEditView.getText()) && repawEditView.getText() != null){
								if(!repawEditView.getText().equals(pawEditView.getText())){
									Toast.makeText(Director.getIntance().coverStage, "两次密码不一致！").show();
									System.out.println("两次密码不一致！");
									
								}else{
									Director.getIntance().post("modif", pawEditView.getText(), new NetDataCallbackAdapter<Boolean>() {
										@Override
										public void callbackSuccess(Boolean data) {
											
											if(data){
												// The callback reads the field again, so the text
												// present when the reply arrives is what gets
												// stored.
												Singleton.getIntance().setAccount(Singleton.getIntance().getUserData().getLoginname(), pawEditView.getText());
												Toast.makeText(Director.getIntance().coverStage, "密码修改成功").show();
												hide();
														
											}else{
												Toast.makeText(Director.getIntance().coverStage, "密码修改失败").show();
												// Both outcomes close the dialog, so retrying means
												// opening it again.
												hide();
											}
										}
									});
								}
							}else{
								Toast.makeText(Director.getIntance().coverStage, "重复密码不能为空!").show();
								System.out.println("重复密码不能为空！");
							}
						
					}
				}else{
					Toast.makeText(Director.getIntance().coverStage, "密码不能为空!").show();
					System.out.println("密码不能为空！");
				}
				
			} 
			 
		 });
		 // colspan(2) spans the button across both columns. The negative bottom pad lets it sit
		 // lower than its cell would otherwise place it.
		 backLyout.add(save).padTop(10).padBottom(-20).colspan(2); 
	}

	@Override
	public void initBackLayout() {
		// The table and its cell are both fixed at 500x400, so the content rows cannot resize the
		// dialog.
		backLyout = new Table(ResFactory.getRes().getDrawable("145"));
		backLyout.setSize(500, 400);
		add(backLyout).size(500, 400);
	}

	@Override
	public float getTitleOffY() { 
		return 40;
	}

	@Override
	public Object setTitle() { 
		return ResFactory.getRes().getDrawable("192");
	}

}
