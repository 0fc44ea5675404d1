/*
 * Records the sequence of fragment types visited, with a cursor that goBack and goAhead move
 * without losing entries. Pushing while the cursor is below the top first discards the entries
 * above it, as a browser drops its forward history.
 */
package com.dalbevia.pubg.factory;

import com.dalbevia.pubg.factory.FactoryFragment.FRAG_TYPE;

import java.util.ArrayList;

public class FragmentStack {
    private ArrayList<FRAG_TYPE> stack = null;
    /**
     * -1 means the cursor is unset; initCursor then moves it to the top entry.
     */
    private int cursor = -1;
    
    public FragmentStack() {
    	initStack();
    }
    
    private void initStack() {
    	stack = new ArrayList<FRAG_TYPE>();
    }
    
    /**
     * Example: with [A,B,C] and the cursor at 0 after two goBack calls, push(D) removes C and B,
     * leaving [A,D] with the cursor at 1.
     */
    public void push(FRAG_TYPE type) {
    	initCursor();
    	clearUseless();
    	
    	stack.add(type);
        cursor = top();
    }
    
    public void pop() {
    	initCursor();
    	clearUseless();
    	
    	if (top() > -1) {
    		stack.remove(top());
    		cursor = top();
    	}
    }
    
    // 后退
    public FRAG_TYPE goBack() {
    	initCursor();
    	
    	// Index 0 has no earlier entry, and an empty stack leaves the cursor at -1.
    	if (cursor < 1) {
    		return null;
    	}
    	
    	cursor--;
    	
    	return stack.get(cursor);
    }
    
    // 前进
    public FRAG_TYPE goAhead() {
    	initCursor();
    	
    	// The cursor is already on the last entry, so there is nothing ahead.
    	if (cursor > top() - 1) {
    		return null;
    	}
    	
    	cursor++;
    	
    	return stack.get(cursor);
    }
    
    public void clear() {
    	stack.clear();
    	cursor = -1;
    }
    
    //  初始化游标
    private void initCursor() {
    	// On an empty stack top() is -1, so the cursor stays at -1.
    	if (cursor < 0) {
    		cursor = top();
    	}
    }
    
    private void clearUseless() {
    	if (cursor < top()) {
    		// 清除无用元素
    		for (int i = top(); i > cursor; i--) {
        		stack.remove(i);
        	}
    		cursor = top();
    	}
    }
    
    private int top() {
    	return stack.size()-1;
    }
}
