/*
 * Kinds of bus events. BaseActivity closes itself on the four jump types other than publish and on
 * EventType_JoinToShpping, and ignores the rest.
 */
package com.rennetia.app.base;

public enum EventType {
	EventType_JumpToHome,

	EventType_JumpToAnnounce,

	EventType_JumpToPublish,

	EventType_JumpToShopping,

	EventType_JumpToMine,
	
	EventType_JoinToShpping,
	
	EventType_ShoppingDataChange,

	EventType_ReLoadData,

	EventType_LoginSuccess,
	
	EventType_LoginOut,
	
	EventType_RefreshAnnoedData,
 
	EventType_CloseActivity,
	
	EventType_PreJoinToShopping
}
